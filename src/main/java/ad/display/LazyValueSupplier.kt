/*
 * Produces a value chosen by index each time invoke runs. The value is a fixed string, a string
 * built from the app files directory or AppUtils.cachedLong, a Room database for
 * QuizOperationDatabase, or a configured OkHttpClient. Nothing is cached here, so every call for
 * index 5 or the default branch builds a new object.
 */
package ad.display

import androidx.room.Room
import app.network.JsonGzipInterceptor
import app.network.PersistentCookieJar
import app.network.cache
import app.util2.AppUtils
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.quiz.operation.QuizOperationDatabase
import startup.AppContextHolder
import okhttp3.OkHttpClient
import java.time.Duration
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

class LazyValueSupplier(val index: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (index) {
            0 -> return "ADManagerTag"
            // Index 1 yields the quiz/update directory under the app's files dir, with a trailing
            // slash.
            1 -> {
                val application = BibleApplication.Companion
                return "${AppContextHolder.appContext().filesDir.absolutePath}/quiz/update/"
            }
            2 -> return "pause answerTime = ${AppUtils.cachedLong}"
            3 -> return "QuizDataReport"
            4 -> return "resume answerTime = ${AppUtils.cachedLong}"
            5 -> {
                val databaseHolder = QuizOperationDatabase.lazyInstance
                val application = BibleApplication.Companion
                // Room closes this database after it has been idle for ten minutes.
                return Room.databaseBuilder(
                    AppContextHolder.appContext(),
                    QuizOperationDatabase::class.java,
                    "quiz_operation.db"
                ).setAutoCloseTimeout(10, TimeUnit.MINUTES).build()
            }
            6 -> {
                val cacheMap = cache
                return "errorLog"
            }
            else -> {
                val builder = OkHttpClient.Builder()
                val jsonGzipInterceptor = JsonGzipInterceptor()
                builder.addInterceptor(jsonGzipInterceptor)
                builder.cookieJar(PersistentCookieJar())
                val duration = Duration.of(5, ChronoUnit.MINUTES)
                // 直接使用 Duration.toMillis() 获取毫秒数
                builder.connectTimeout(duration.toMillis(), TimeUnit.MILLISECONDS)
                return builder.build()
            }
        }
    }
}
