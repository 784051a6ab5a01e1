/*
 * Tests the reflections delete dialog's two buttons. The show helper opens the dialog on a fresh
 * activity and moves the clock past the debounce window. Each test then clicks one button and
 * checks how many times onConfirm ran and that the dialog was removed.
 */
package app.reflections

import androidx.fragment.app.FragmentActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ReflectionsDeleteDialogTest {

    private fun show(onConfirm: () -> Unit): ReflectionsDeleteDialog {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ReflectionsDeleteDialog(onConfirm)
        // "delete" is only the FragmentManager tag; the tests reach the dialog through the
        // returned reference.
        dialog.show(activity.supportFragmentManager, "delete")
        // Clicks within 500 ms of the clock's start are dropped by the app's debouncer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return dialog
    }

    @Test
    fun deleteConfirmsThenCloses() {
        // Counting calls instead of setting a flag also catches a confirm that fires twice.
        var confirmed = 0
        val dialog = show { confirmed++ }
        dialog.binding!!.tvReflectionsDeleteDelete.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, confirmed)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun cancelClosesWithoutDeleting() {
        var confirmed = 0
        val dialog = show { confirmed++ }
        dialog.binding!!.tvReflectionsDeleteCancel.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, confirmed)
        assertFalse(dialog.isAdded)
    }
}
