/*
 * Drives the fullscreen ad activity's loading UI from WebView progress: every update goes to the
 * progress bar, and reaching 100 reveals the close icon and hides the loading views.
 */
package app.ads.interstitial

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.ads2.AdEventListener2
import soldavan.multiplatform.adx.FullscreenAdWebActivity

class FullscreenChromeClient(
    private val activity: FullscreenAdWebActivity,
    private val adListener: AdEventListener2
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (newProgress == 100) {
            // shownNotified is shared with the page client, so whichever sees completion first
            // fires onAdShown, and only once.
            if (activity.shownNotified.compareAndSet(false, true)) {
                // 第一次才通知，后续不再重复通知
                adListener.onAdShown()
            }

            activity.binding.closeIcon.isVisible = true
            activity.binding.loadingText.isGone = true
            activity.binding.progressBar.isGone = true
        }
        activity.binding.progressBar.progress = newProgress
    }
}
