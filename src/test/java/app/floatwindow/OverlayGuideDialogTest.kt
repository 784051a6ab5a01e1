/*
 * Shows GuideDialog on a PermissionActivity under three default locales and waits each time for
 * its Lottie composition. It then shows the dialog once more to test its buttons. "Allow" should
 * start OverlayPermInvisibleMan and log a click event to FirebaseAnalytics, and the close icon
 * should dismiss the dialog.
 */
package app.floatwindow

import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.airbnb.lottie.LottieAnimationView
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.mine.view.PermissionActivity
import com.garbetro.lannbible.notifier.floatwindow.OverlayPermInvisibleMan
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.idleUntil
import java.util.Locale

/** The overlay-permission guide (kind 0): its animation loads in each language, and its two buttons. */
@RunWith(RobolectricTestRunner::class)
class OverlayGuideDialogTest {

    @Test
    fun theAnimationLoadsInEachLanguageAndTheButtonsOpenThePermissionOrClose() {
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        for (language in listOf("en", "es", "pt")) {
            // The default locale is set before each dialog is built, and it stays at the last
            // language afterwards.
            Locale.setDefault(Locale(language))
            val dialog = GuideDialog(activity, null).apply { show() }
            val animation = dialog.findViewById<LottieAnimationView>(R.id.lottie_overlay_guide)
            // Lottie loads a composition asynchronously, so the test waits until one is set.
            idleUntil { animation.composition != null }
            assertNotNull(language, animation.composition)
            dialog.dismiss()
        }
        val dialog = GuideDialog(activity, null).apply { show() }
        idleUntil { dialog.findViewById<LottieAnimationView>(R.id.lottie_overlay_guide).composition != null }
        assertEquals("Allow", dialog.findViewById<TextView>(R.id.tv_opn).text.toString())
        dialog.findViewById<TextView>(R.id.tv_opn).performClick()
        // nextStartedActivity takes the next intent recorded by the activity's shadow.
        assertEquals(OverlayPermInvisibleMan::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // events holds pairs whose first item is the event name.
        assertTrue(FirebaseAnalytics.events.any { it.first == "overlay_perm_guide_dialog_click" })
        dialog.findViewById<TextView>(R.id.img_close).performClick()
        assertFalse(dialog.isShowing)
    }
}
