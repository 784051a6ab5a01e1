/*
 * Tests the quiz operation sync against the server that BackendRule provides. The first test sets
 * the remote-config group, runs fetchOperation and reads back the config that Room stored for that
 * group and the supported language. The second publishes a newer quiz_update_version entry that
 * names a file on a MockWebServer together with its MD5. It then starts the main activity and
 * waits until the question count grows by two and the stored data version reaches 2.
 */
package app.quiz.operation

import app.network.AppUtils
import com.garbetro.lannbible.quiz.operation.QuizOperationDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.Rule
import testsupport.BackendRule
import testsupport.idleUntil
import testsupport.startMainActivity
import app.network.PreferenceStore
import app.quiz.QuizManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import java.security.MessageDigest
import android.provider.Settings
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QuizOperationSyncTest {
    @get:Rule
    val backend = BackendRule()

    // Room refuses the main thread; the app syncs on IO.
    private fun storedConfig() = runBlocking(Dispatchers.IO) {
        // Reads the row keyed by the current supported language and group "g1", the group the
        // first test configures; null means nothing is stored yet.
        QuizOperationDatabase.lazyInstance.value.operationDao.getConfig(AppUtils.supportedLanguage(), "g1")
    }

    @Test
    fun theOperationOfTheConfiguredGroupIsFetchedAndStored() {
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("quiz_operation_group" to "g1"))
        // Null here shows that the row checked below comes from the fetch and not from an earlier
        // run.
        assertNull(storedConfig())

        runBlocking(Dispatchers.IO) { QuizOperationSync.fetchOperation() }

        // The stand-in answers version 1 with no questions when no version is sent.
        assertEquals(1L, storedConfig()!!.version)
        assertEquals(0, storedConfig()!!.size)
    }

    @Test
    fun aStartWithANewerQuizUpdateVersionImportsItsQuestions() {
        val rows = """[{"quiz_index":10,"question":"Who built the ark?","answer":"Noah","ref":"Genesis 6","error":["Noah","Moses","Abel"],"level":1},
            {"quiz_index":11,"question":"Who was swallowed by a great fish?","answer":"Jonah","ref":"Jonah 1","error":["Peter","Jonah","Paul"],"level":1}]"""
        // The "m" field must be the lowercase hex MD5 of the exact body served, so changing rows
        // without recomputing this breaks the match.
        val md5 = MessageDigest.getInstance("MD5").digest(rows.toByteArray()).joinToString("") { "%02x".format(it) }
        val files = MockWebServer().apply { enqueue(MockResponse().setBody(rows)) }
        val language = AppUtils.supportedLanguage()
        // The value reads as {"v":2, <language>:{"m":md5,"l":url}}; version 2 is above the default
        // of 1 read below, and that difference is what sets off the import.
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("quiz_update_version" to
            JSONObject().put("v", 2).put(language, JSONObject().put("m", md5).put("l", files.url("/quiz_${language}_2.json").toString())).toString()))
        // Counted on IO for the same reason as storedConfig: Room rejects queries on the main
        // thread.
        val count = { runBlocking(Dispatchers.IO) { QuizManager.getQuizDatabase().count() } }
        val before = count()
        // A device has an ANDROID_ID, which the start-up's account registration sends; Robolectric's starts empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")

        startMainActivity()

        idleUntil { count() == before + 2 }
        assertEquals(before + 2, count())
        // The stored version defaults to 1 when absent, so reaching 2 shows that the import
        // recorded the new version.
        idleUntil { runBlocking { PreferenceStore.secondaryInstance.readInt("quizRemoteDataVersion_$language", 1) } == 2 }
        assertEquals(2, runBlocking { PreferenceStore.secondaryInstance.readInt("quizRemoteDataVersion_$language", 1) })
        files.shutdown()
    }
}
