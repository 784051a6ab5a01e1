/*
 * Detects the soft keyboard on each global layout by comparing the root view's height with the
 * bottom of the visible window frame, then calls the show or hide callback only when the shared
 * flag changes.
 */
package app.pray.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import kotlin.jvm.internal.Ref

public class KeyboardVisibilityListener(
    private val rootView: View,
    private val isKeyboardVisible: Ref.BooleanRef,
    private val onKeyboardShow: () -> Unit,
    private val onKeyboardHide: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val heightDiff: Int = rootView.rootView.height - r.bottom
        // Example: a 2000 px root with a frame bottom of 1200 leaves an 800 px gap, above the 300
        // px threshold, so the keyboard counts as visible.
        val isKeyboardNowVisible = heightDiff > (rootView.rootView.height * 0.15)

        if (isKeyboardNowVisible != isKeyboardVisible.element) {
            isKeyboardVisible.element = isKeyboardNowVisible
            if (isKeyboardNowVisible) {
                onKeyboardShow()
            } else {
                onKeyboardHide()
            }
        }
    }
}
