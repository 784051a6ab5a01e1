/*
 * Full-screen dialog that shows the chat guide with a pulsing hand. Once the view exists, it sets
 * window options and loads content on an IO coroutine, then binds that content on the main thread.
 * It also wires the skip text to dismiss and starts an endless scale animation on the hand image.
 * The animator is kept in a field so onDestroyView can cancel it and drop the reference.
 */
package app.chat

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import app.base.AnalyticsTracker
import app.base.BaseDialogFragment
import app.binding.ChatGuideBinding
import app.network.bindClickListener
import app.config.ChatOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatGuideDialog : BaseDialogFragment<ChatGuideBinding>(null) {
    /**
     * Held so that onViewCreated does not start a second animator while one is running, and so
     * that onDestroyView can stop it.
     */
    var pulseAnimator: ObjectAnimator? = null
    var onDismiss: ((Any?) -> Any?)? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ChatGuideBinding {
        return ChatGuideBindingInflater
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // runCatching absorbs any exception from cancelling, so view teardown is not interrupted.
        runCatching {
            val objectAnimator = this.pulseAnimator
            if (objectAnimator != null) {
                objectAnimator.cancel()
            }
            // Clearing the field means a recreated view starts a fresh animator instead of reusing
            // a cancelled one.
            this.pulseAnimator = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notFocusable = true
        width = -1
        height = -1
        dimAmount = 0.85f
        // The content read happens off the main thread; only the bindGuideContent call is switched
        // back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val content = ChatOptions.optionContent()
            withContext(Dispatchers.Main) {
                bindGuideContent(this@ChatGuideDialog, content)
            }
        }
        val binding = this.binding
        // With no binding, neither the skip listener nor the animation is set up.
        if (binding != null) {
            val tvSkip = binding.tvSkip
            bindClickListener(tvSkip) { dismissAllowingStateLoss() }
            val ivHand = binding.ivHand
            val objectAnimator = this.pulseAnimator
            // start the pulsing hand only if it isn't already running
            if (objectAnimator == null || !objectAnimator.isRunning) {
                val pulse = ObjectAnimator.ofPropertyValuesHolder(
                    ivHand,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.2f, 1.0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.2f, 1.0f)
                )
                // -1 is ValueAnimator.INFINITE and 1 is RESTART, so every 1000 ms cycle scales 1.0
                // → 1.2 → 1.0 and starts over.
                pulse.repeatCount = -1
                pulse.repeatMode = 1
                pulse.duration = 1000L
                pulse.interpolator = AccelerateDecelerateInterpolator()
                pulse.start()
                this.pulseAnimator = pulse
            }
        }
        // Back presses and outside touches no longer dismiss the dialog; the skip text does.
        setCancelable(false)
        AnalyticsTracker.trackAnalyticsEvent(null, "chat_guide_show")
    }
}
