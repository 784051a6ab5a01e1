/*
 * Checks that the pause dialog's first switch starts on and that turning it off survives a reload
 * of the stored preferences. The test loads preferences, shows the dialog, flips the switch, waits
 * for the write, reloads, and then reads QuizManager's running and paused flags.
 */
package app.quiz

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuizPauseDialogFragmentTest {

    /** The music switch turned off in the pause dialog is off again after the state is reloaded. */
    @Test
    fun musicSwitchIsSavedAndReadBack() {
        // Loads the stored preferences before the dialog is built, so the switch starts from them;
        // the callback ignores both of its arguments.
        runBlocking { PrefsLoader { _, _ -> }.load() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = QuizPauseDialogFragment()
        dialog.showSafely(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.getViewBinding()!!.firstSwitch.isChecked)

        dialog.getViewBinding()!!.firstSwitch.isChecked = false
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep gives the switch's change time to be stored before the next load reads it.
        Thread.sleep(300)
        // Setting isRunning to true first means the false asserted below can only come from the
        // reload.
        QuizManager.isRunning = true
        runBlocking { PrefsLoader { _, _ -> }.load() }
        assertFalse(QuizManager.isRunning)
        assertTrue(QuizManager.isPaused)
    }
}
