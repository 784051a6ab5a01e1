/*
 * Handles page events and navigation for the fullscreen ad WebView. Page start is only logged, and
 * page finish fires the shown event through the activity's shownNotified flag. The chrome client
 * sets that same flag, so the event fires once across both. Every link the page asks to open is
 * handed to another app instead of loading in the WebView, and a click is reported only if that
 * app launched.
 */
package app.ads.interstitial

import app.ads2.AdEventListener2
import app.ads2.AttributionNetworkAnalyzer
import app.ads2.logEvent
import soldavan.multiplatform.adx.FullscreenAdWebActivity
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewFeature
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebViewClientCompat

class FullscreenWebViewClient(
    private val activity: FullscreenAdWebActivity,
    private val adListener: AdEventListener2
) : WebViewClientCompat() {

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?
    ) {
        logEvent("FullscreenAdWebActivity") {
            "onPageStarted: url=$url"
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // compareAndSet flips false to true once, and any later page finish sees true and skips
        // the callback.
        if (activity.shownNotified.compareAndSet(false, true)) {
            // 第一次才通知，后续不再重复通知
            adListener.onAdShown()
        }
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceErrorCompat
    ) {
        if (WebViewFeature.isFeatureSupported("WEB_RESOURCE_ERROR_GET_CODE")) {
            error.errorCode.toString()
        }
        val errorDescription: CharSequence =
            if (WebViewFeature.isFeatureSupported("WEB_RESOURCE_ERROR_GET_DESCRIPTION")) error.description else "UnknownErrorDescription"
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
    }

    /**
     * 拦截跳转
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        val url = request.url
        // market: links go to the Play Store app only; any other scheme, http included, goes to
        // whatever app handles ACTION_VIEW.
        if (url.scheme == "market") {
            // 打开应用商店
            runCatching {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = url
                // If that package is missing, startActivity throws, runCatching catches it, and a
                // failure is reported instead of a click.
                intent.setPackage("com.android.vending")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
                true
            }.onSuccess {
                adListener.onAdClicked()
            }.onFailure {
                AttributionNetworkAnalyzer("AdxFullscreenAdWebActivityDetection", "Failed to open market for url($url): ${it.message}", 2).report()
            }
        } else {
            // 打开外部浏览器
            runCatching {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = url
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
                true
            }.onSuccess {
                // Same rule as the market branch: a click counts only after startActivity returned
                // without throwing.
                adListener.onAdClicked()
            }.onFailure {
                AttributionNetworkAnalyzer("AdxFullscreenAdWebActivityDetection", "Failed to open external browser for url($url): ${it.message}", 2).report()
            }
        }
        // Always true, even when launching failed, so the WebView itself never navigates away from
        // the ad.
        return true
    }
}
