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

@RunWith(RobolectricTestRunner::class)
class QuizOperationSyncTest {
    @get:Rule
    val backend = BackendRule()

    // Room refuses the main thread; the app syncs on IO.
    private fun storedConfig() = runBlocking(Dispatchers.IO) {
        QuizOperationDatabase.lazyInstance.value.operationDao.getConfig(AppUtils.supportedLanguage(), "g1")
    }

    @Test
    fun theOperationOfTheConfiguredGroupIsFetchedAndStored() {
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("quiz_operation_group" to "g1"))
        assertNull(storedConfig())

        runBlocking(Dispatchers.IO) { QuizOperationSync.fetchOperation() }

        // The stand-in answers version 1 with no questions when no version is sent.
        assertEquals(1L, storedConfig()!!.version)
        assertEquals(0, storedConfig()!!.size)
    }
}
