package app.main

import android.app.NotificationManager
import android.text.format.DateUtils
import androidx.room.Room
import app.config.AppContainer
import app.database.ReaderHub
import app.notify.NotificationHelper
import app.download.PlaybackController
import app.download.PrefsHolder
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.module.pray.db.PrayDatabase
import com.garbetro.lannbible.module.read.model.BibleDatabase
import com.garbetro.lannbible.quiz.QuizDatabase
import com.garbetro.lannbible.quiz.QuizEsDatabase
import com.garbetro.lannbible.quiz.QuizPtDatabase
import java.util.Arrays

/**
 * Each call for a Room or player kind builds a new object, so callers keep the result rather than
 * invoking again.
 */
class AppProvider(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> "MainActivityTag"
        1 -> "ActivityResultCallback, "
        2 -> "dispatchAdClosedEvent"
        3 -> "dispatchAdClickedEvent"
        4 -> "Call destroy!!, stack trace=" +
                Arrays.toString(Thread.currentThread().getStackTrace())
        5 -> Room.databaseBuilder(BibleApplication.get(), PrayDatabase::class.java, "pray.db").build()
        6 -> Room.databaseBuilder(ReaderHub.context!!, BibleDatabase::class.java, "bible.db").build()
        7 -> "BibleTag"
        8 -> PlaybackController.instance
        9 -> (BibleApplication.get().getSystemService("notification") as NotificationManager)
        10 -> NotificationHelper(BibleApplication.get())
        11 -> {
            var count = 3
            val value = AppContainer.get().config.getValue("library_auto_notify_count")
            // The default of 3 is kept when the source is 0 or the value cannot be read as a
            // number.
            if (value.source != 0) {
                try {
                    count = value.asLong().toInt()
                } catch (e: Exception) {
                    // keep the default count when the value is not a number
                }
            }
            // toInt keeps only the low 32 bits, so 4294967296 becomes 0. Zero or negative counts
            // become 1, so the result is always at least 1.
            if (count > 0) count else 1
        }
        12 -> (BibleApplication.get().getSystemService("notification") as NotificationManager)
        13 -> {
            // PlayerViewModel by name: its download listener needs the player UI, not built yet.
            val type = Class.forName("app.download.PlayerViewModel")
            val companion = type.getField("Companion").get(null)
            // The new instance is stored, so later calls for kind 13 return the same object.
            companion.javaClass.getMethod("getInstance").invoke(companion)
                ?: type.newInstance().also { companion.javaClass.getMethod("setInstance", type).invoke(companion, it) }
        }
        // The Media3 pieces are built once in PrefsHolder: SimpleCache locks its folder, so a
        // second instance on the same "/audio" directory would fail.
        14 -> PrefsHolder.databaseProvider
        15 -> PrefsHolder.cache
        16 -> PrefsHolder.createPlayer()
        17 -> PrefsHolder.defaultInstance
        18 -> PrefsHolder.player
        19 -> "bindToken, FirebaseMessaging.getInstance().token fail, reset binding flag"
        20 -> "FBMsgSrvTag"
        21 -> "bindTokenImpl, bind success"
        22 -> "bindTokenImpl, bind fail"
        23 -> "bindTokenImpl, bind pre condition test fail"
        24 -> BibleApplication.myInstance
        25 -> DateUtils.isToday(BibleApplication.myInstance)
        26 -> Room.databaseBuilder(BibleApplication.get(), QuizDatabase::class.java, "quiz.db")
            .createFromAsset("quiz.txt").build()
        27 -> Room.databaseBuilder(BibleApplication.get(), QuizEsDatabase::class.java, "quiz_es.db")
            .createFromAsset("quiz_es.txt").build()
        28 -> "QuizGameTag"
        else -> Room.databaseBuilder(BibleApplication.get(), QuizPtDatabase::class.java, "quiz_pt.db")
            .createFromAsset("quiz_pt.txt").build()
    }
}
