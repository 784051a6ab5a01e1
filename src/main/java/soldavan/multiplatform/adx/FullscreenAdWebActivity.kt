/*
 * Runs an in-house interstitial in a WebView. onCreate reads the listener from the static
 * adListener and the url from the intent, and finishes at once if either is missing. Otherwise it
 * wires the close icon and both web clients to that listener and loads the url. onDestroy destroys
 * the WebView.
 */
package soldavan.multiplatform.adx

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.ads.interstitial.FullscreenChromeClient
import app.ads.interstitial.FullscreenWebViewClient
import app.ads2.AdEventListener2
import browser.ClickHandler
import com.garbetro.lannbible.R
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * The in-house (Adx) interstitial: a full-screen WebView on the creative's url (extra "Url").
 * AdxInterstitialAd puts its callback into adListener before starting it; the web clients report
 * shown (once) and clicks, the close icon reports closed and finishes.
 */
class FullscreenAdWebActivity : Activity() {

    /**
     * Holds the layout's views; AdDisplayShowTest presses closeIcon through it.
     */
    class Binding(val webView: WebView, val closeIcon: ImageView, val loadingText: TextView, val progressBar: ProgressBar)

    lateinit var binding: Binding

    val shownNotified = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.soldavan_activity_fullscreen_ad_web)
        binding = Binding(findViewById(R.id.webView), findViewById(R.id.closeIcon), findViewById(R.id.loadingText), findViewById(R.id.progressBar))
        // get() leaves the listener in the holder, unlike the native-ad activities, so it is still
        // there after this activity ends.
        val listener = adListener.get()
        val url = intent.getStringExtra("Url")
        if (listener == null || url == null) {
            finish()
            return
        }
        // This static call applies to every WebView in the process. The extra defaults to off.
        WebView.setWebContentsDebuggingEnabled(intent.getBooleanExtra("EnableWebContentsDebugging", false))
        binding.closeIcon.setOnClickListener(ClickHandler(1, listener, this))
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = FullscreenWebViewClient(this, listener)
        binding.webView.webChromeClient = FullscreenChromeClient(this, listener)
        binding.webView.loadUrl(url)
    }

    override fun onDestroy() {
        // The check covers an onDestroy reached before binding was assigned.
        if (this::binding.isInitialized) binding.webView.destroy()
        super.onDestroy()
    }

    companion object {
        @JvmField
        val adListener = AtomicReference<AdEventListener2?>()
    }
}
