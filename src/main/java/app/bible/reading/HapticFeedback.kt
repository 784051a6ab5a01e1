/*
 * Plays a haptic effect on a view, using Android constants under shorter names.
 */
package app.bible.reading

import android.view.HapticFeedbackConstants
import android.view.View

object HapticFeedback {
    /** The strong feedback of a long press. */
    const val VIRTUAL_KEY_HEAVY = HapticFeedbackConstants.LONG_PRESS
    const val KEYBOARD_PRESS = HapticFeedbackConstants.KEYBOARD_PRESS

    fun hapticFeedbackView(view: View, feedback: Int) {
        // Returns nothing, so the caller never learns whether the device actually played it.
        view.performHapticFeedback(feedback)
    }
}
