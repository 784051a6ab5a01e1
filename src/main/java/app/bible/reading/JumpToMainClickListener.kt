/*
 * Handles a tap on the floating overlay by closing it and opening the main screen. The screen gets
 * the notifier's type and payload, the source, and flags copied from the optional bundle. The
 * click is then reported on an IO coroutine.
 */
package app.bible.reading

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.floatwindow.OverlayWindowHelper
import com.garbetro.lannbible.base.NewUserTracker
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.notifier.BibleNormalNotificationData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JumpToMainClickListener(
    private val floatView: View,
    private val notifier: AbstractNotifier,
    private val from: String,
    private val realSmallData: Bundle?
) : View.OnClickListener {

    override fun onClick(v: View) {
        OverlayWindowHelper.removeOverlay()
        val context = floatView.context
        val intent = Intent(floatView.context, MainActivity::class.java)
        // The overlay view's context need not be an activity, so the new task flag is set before
        // starting an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(
            "jump_type",
            BibleNormalNotificationData(notifier.type, notifier.payload)
        )
        intent.putExtra("jump_from", from)
        intent.putExtra("jump_style", "overlay")
        // A null bundle skips every bundle-derived extra, while a missing key reads as false.
        realSmallData?.let {
            intent.putExtra(
                "extra_no_splash_ad",
                it.getBoolean("extra_no_splash_ad")
            )
        }
        // Added only when the tapped view carries exactly this tag.
        if ("extra_quiz_float_view_close_expand" == v.tag)
            intent.putExtra("extra_quiz_float_view_close_expand", "extra_quiz_float_view_close_expand")
        realSmallData?.let {
            intent.putExtra(
                "extra_expand_float_view",
                it.getBoolean("extra_expand_float_view")
            )
        }
        notifier.getTag()?.let { intent.putExtra("jump_tag", it) }
        realSmallData?.getString("jump_push_id")?.let {
            intent.putExtra("jump_push_id", it)
        }
        context.startActivity(intent)
        // Reported after the activity start; the flag is true only when the source is the push
        // message one.
        CoroutineScope(Dispatchers.IO).launch { NewUserTracker.reportFloatClick(from == "push_msg") }
    }
}
