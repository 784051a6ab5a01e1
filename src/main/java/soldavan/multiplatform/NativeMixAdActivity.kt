package soldavan.multiplatform

import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import app.ads2.AdEventListener
import app.ads2.AdEventListener2
import app.ads2.FailureResult
import app.ads2.NativeAdHandler
import app.ads2.NativeTemplateHolder
import com.garbetro.lannbible.R
import java.util.concurrent.atomic.AtomicReference

/**
 * Shows a cached native ad full screen in place of an interstitial, rewarded or open ad.
 * SceneAdManager puts the ad and its show listener into the subclass's static holders before it
 * starts the activity with the extra "sceneName"; the activity takes them once.
 */
abstract class NativeMixAdActivity : ComponentActivity() {
    abstract val pendingAdHolder: AtomicReference<NativeAdHandler?>
    abstract val pendingListenerHolder: AtomicReference<AdEventListener2?>

    private var listener: AdEventListener2? = null

    open fun onAdImpression() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.soldavan_native_mix_ad_activity)
        val ad = pendingAdHolder.getAndSet(null)
        listener = pendingListenerHolder.getAndSet(null)
        if (ad == null) {
            listener?.onAdFailedToShow(-1013, "NativeMix ad is null")
            listener = null
            finish()
            return
        }
        findViewById<FrameLayout>(R.id.btn_close).setOnClickListener { finish() }
        ad.setListener(object : AdEventListener {
            override fun onAdClicked() {
                listener?.onAdClicked()
            }

            override fun onAdClosed() {
                finish()
            }

            override fun onAdFailedToLoad2(code: Int, message: String) {
                listener?.onAdFailedToShow(code, message)
                listener = null
                finish()
            }

            override fun onAdImpression() {
                this@NativeMixAdActivity.onAdImpression()
                listener?.onAdShown()
            }
        })
        val holder = NativeTemplateHolder(this, intent.getStringExtra("sceneName"), findViewById(R.id.native_template))
        val result = ad.createNativeAd(holder)
        if (result is FailureResult) {
            listener?.onAdFailedToShow(result.code, result.message)
            listener = null
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener?.onAdClosed()
    }
}
