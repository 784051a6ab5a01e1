/*
 * Turns a downloaded quiz JSON file into QuizItem rows and hands them to QuizManager's database.
 * QuizUpdateTask calls downloadWithRetry, which downloads into the target file and checks its MD5.
 * It then runs importQuizFile, which reads the text and passes it to parseQuizErrors. Only a
 * successful import stores the new version under quizRemoteDataVersion_<locale> in
 * PreferenceStore.secondaryInstance.
 */
package app.quiz2

import com.garbetro.lannbible.BibleApplication
import app.io.FileUtils
import app.network.FileDownloader
import app.network.PreferenceStore
import app.quiz.QuizItem
import app.quiz.QuizManager
import kotlinx.coroutines.delay
import org.json.JSONArray
import java.io.File

/**
 * Parses quiz JSON arrays and imports the entries via QuizManager.
 */
object QuizDataLoader {

    private val updateQueue = FileDownloader()

    /**
     * Computed once, on first access, as the quiz folder inside the application's files directory.
     */
    internal val cacheDir: String by lazy {
        BibleApplication.get().filesDir.absolutePath + "/quiz/"
    }

    internal var updateEnabled = false

    /**
     * Builds one QuizItem per array element, with id 0. Missing numeric fields become 0, missing
     * strings become empty, and the error array is kept as its JSON text.
     */
    fun parseQuizErrors(jsonString: String): List<QuizItem> {
        val array = JSONArray(jsonString)
        val list = ArrayList<QuizItem>(array.length())
        val length = array.length()
        var i = 0
        while (i < length) {
            val obj = array.getJSONObject(i)
            val errorArray = obj.optJSONArray("error")
                ?: return emptyList()  // an entry without an error list discards the whole file
            val quizIndex = obj.optInt("quiz_index")
            val question = obj.optString("question")
            val answer = obj.optString("answer")
            val ref = obj.optString("ref")
            val errorStr = errorArray.toString()
            val level = obj.optInt("level")
            val count = obj.optInt("count")
            val updateTime = obj.optLong("update_time")
            list.add(QuizItem(0, quizIndex, question, answer, ref, errorStr, level, count, updateTime))
            i++
        }
        return list
    }

    internal fun importQuizFile(file: File): Boolean {
        return try {
            val content = FileUtils.readFileText(file)
            val items = parseQuizErrors(content)
            // An empty result, from an empty array or from an entry that lacks error, counts as
            // failure, so the database is left untouched.
            if (items.isEmpty()) return false
            QuizManager.getQuizDatabase().setItems(items)
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmName("downloadWithRetry")
    internal suspend fun downloadWithRetry(
        url: String,
        targetFile: File,
        expectedMd5: String,
        locale: String,
        newVersion: Int,
        attempt: Int
    ) {
        if (attempt > 1) return  // 2 tries max
        try {
            val file = File(targetFile.absolutePath)
            // The target is deleted and recreated empty, so each attempt starts from a fresh file.
            if (file.exists()) file.delete()
            file.createNewFile()

            val success = updateQueue.downloadTo(file, url)
            if (success) {
                val downloadedMd5 = FileUtils.md5(file)
                // On an MD5 mismatch or a failed import, nothing is stored and no retry happens,
                // so the stored version stays old and a later run tries again.
                if (downloadedMd5 == expectedMd5) {
                    val imported = importQuizFile(file)
                    if (imported) {
                        PreferenceStore.secondaryInstance.writeInt("quizRemoteDataVersion_$locale", newVersion)
                    }
                }
            } else {
                // Only a failed download retries. After a failure at attempt 0 it waits 50 seconds
                // and calls attempt 1; a failure there waits again, and the call with attempt 2
                // returns at once.
                delay(50_000L)
                downloadWithRetry(url, targetFile, expectedMd5, locale, newVersion, attempt + 1)
            }
        } catch (_: Throwable) {
            // errors end the update silently
        }
    }
}
