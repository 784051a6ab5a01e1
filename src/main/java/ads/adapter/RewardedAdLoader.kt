/*
 * Loads a rewarded ad through either AppLovin MAX or TopOn, chosen by adFormat. createQueue
 * returns the matching SDK-side object. Despite its name, showAd starts a load: it creates the
 * SDK's ad object for the holder's ad unit id, attaches a listener that reports back to this
 * loader and the given callback, and then calls load.
 */
package ads.adapter

import app.ads2.AdListenerBase
import app.ads2.AdLoadListener2
import app.ads2.AdLoadRequest
import app.ads2.BaseAdRequest
import app.ads2.SceneContext3
import ads.bridge.AdCallbackRouter
import app.ads.anythink.TopOnAdapter
import android.content.Context
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import java.util.concurrent.atomic.AtomicReference

/**
 * Rewarded loader.
 * AppLovin:   MaxRewardedAd
 * TopOn:      ATRewardVideoAd
 */
internal class RewardedAdLoader(
    holder: BaseAdRequest,
    // 0 selects AppLovin MAX, any other value TopOn
    private val adFormat: Int
) : AdListenerBase(holder) {

    override fun createQueue(): AdLoadRequest = when (adFormat) {
        0 -> MaxSdkInitializer.INSTANCE
        else -> TopOnAdapter.instance
    }

    override fun showAd(loadParameter: Any?, callback: AdLoadListener2?) {

        // loadParameter must be a SceneContext3; its appContext is used for both the SDK instance
        // and the ad.
        val ctx = loadParameter as SceneContext3

        when (adFormat) {
            0 -> {
                // The constructor is not public, so it is opened via reflection.
                val cls = MaxRewardedAd::class.java.getDeclaredConstructor(String::class.java, AppLovinSdk::class.java, Context::class.java).apply { isAccessible = true } ;

                val rewardedAd = cls.newInstance((holder as BaseAdRequest).adUnitId, AppLovinSdk.getInstance(ctx.appContext), ctx.appContext)

                // The MAX path requires a non-null callback, while the TopOn path passes it on as
                // given.
                rewardedAd.setListener(MaxRewardedListener(this, rewardedAd, callback!!))
                rewardedAd.loadAd()
            }

            else -> {
                val actual = ATRewardVideoAd(ctx.appContext, (holder as BaseAdRequest).adUnitId)
                val listener = AdCallbackRouter(0)
                // All router fields are set before setAdListener and load, so any callback finds
                // them filled in; each load gets a fresh, empty AtomicReference.
                listener.auxiliary = actual
                listener.adHolder = this
                listener.callbackSink = callback
                listener.primary = AtomicReference<Any?>()
                actual.setAdListener(listener)
                actual.load()
            }
        }
    }
}
