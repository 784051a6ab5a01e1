/*
 * Holds one loaded MAX native ad, together with the loader that produced it, and renders the ad
 * into a caller's container on demand. createNativeAd inflates the caller's template and binds its
 * title, body, icon, media and call-to-action views to a MaxNativeAdView. It then renders the ad
 * and attaches a listener for the view's window state. reset destroys the ad and loader and clears
 * the listener, after which isReady is false and createNativeAd returns a failure. Closes pass
 * through a one-time gate in data, and revenue falls back to the base class when the MAX value is
 * not positive.
 */
package ads.adapter

import app.ads2.AdEventListener
import app.ads2.AdExtraMarker
import app.ads2.BaseAdRequest
import app.ads2.FailureResult
import app.ads2.NativeAdHandler
import app.ads2.NativeTemplateHolder
import app.ads2.ShowSuccess
import app.ads2.createEmptyStateView
import app.ads2.dpToPx
import app.ads2.getBannerWidth
import app.ads2.logEvent
import app.ads3.NativeAttachStateListener
import app.chat.MultiCallback
import app.event.LoadGate

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder

import soldavan.multiplatform.NativeParameter

import java.util.concurrent.atomic.AtomicReference

/***************** Native Ad 封装 *****************/
internal class NativeAdWrapper(
    val kind4: Int,
    var nativeLoader: MaxNativeAdLoader?,
    @JvmField
    var maxAd: MaxAd?,
    val parameter: NativeParameter
) : NativeAdHandler(2) {
    /**
     * Set by setListener and cleared by reset. Clicks and closes read it at event time, so a null
     * value skips the notification.
     */
    val listenerRef = AtomicReference<AdEventListener?>(null)

    fun handleClose() {
        // Only the first close is reported
        if (!(data as LoadGate).compareAndSet(false, true)) {
            return
        }
        // Reads maxAd at close time, so after reset the tracked id and placement fall back to -1
        // and an empty string.
        val info = maxAd.toNetworkInfo()
        logEvent("SoldavanMaxNativeAd", AdStateLogMessage(this, info, 1))
        listenerRef.get()?.onAdClosed()
        trackAdClose(
            adType = info?.adSourceId ?: -1,
            networkName = info?.adSourcePlacementId ?: ""
        )
    }

    override fun reset() {
        listenerRef.set(null)
        // The ad is destroyed through its loader before the loader itself is destroyed. A null
        // loader skips both steps, but maxAd is still cleared below.
        val loader = nativeLoader
        if (loader != null) {
            val ad = maxAd
            if (ad != null) {
                loader.destroy(ad)
            }
            loader.destroy()
            nativeLoader = null
        }
        maxAd = null
    }

    override fun findRevenue(): Double? {
        var result: Double? = maxAd?.buildAdInfo(parameter)?.revenue
        // A missing, zero or negative MAX revenue falls back to the base value; for example, 0.0
        // is not greater than 0.0, so super.findRevenue is used.
        if (result == null || !(result > 0.0)) {
            result = super.findRevenue()
        }
        return result
    }

    override fun createNativeAd(showParameter: NativeTemplateHolder): AdExtraMarker {
        // Both the loader and the ad are required. After reset, either can be null, and the caller
        // gets failure code -1017 instead of a render.
        val loader = nativeLoader ?: return FailureResult(
            -1017,
            "MaxNativeAdLoader is null."
        )
        val ad = maxAd ?: return FailureResult(-1017, "MaxAd is null.")
        // The revenue listener is attached at show time, not at load time.
        loader.setRevenueListener(MultiCallback(this, 21))

        // nativeView must be non-null here or this line throws. The same view also serves as the
        // container that finally receives the ad.
        val view = showParameter.nativeView!!
        val context = view.context

        val root = FrameLayout(context)

        val binder = view.inflateAndBind(root)
        val mediaView = binder.mediaView
        val mediaContainerLP = mediaView.layoutParams as ViewGroup.LayoutParams
        // The media area's height is set to the value getBannerWidth returns for this context.
        mediaContainerLP.height = getBannerWidth(context!!)
        mediaView.setLayoutParams(mediaContainerLP)

        // The icon image gets a generated id because the MaxNativeAdViewBinder below refers to
        // every bound view by its id.
        val iconView: View = ImageView(context).also { it.id = View.generateViewId() }
        binder.adIconView.addView(iconView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val nativeAdViewBinder = MaxNativeAdViewBinder.Builder(root)
            .setTitleTextViewId(binder.titleView.id)
            .setBodyTextViewId(binder.descriptionView.id)
            .setIconImageViewId(iconView.id)
            .setMediaContentViewGroupId(mediaView.id)
            .setCallToActionButtonId(binder.callToActionView.id)
            .build()
        val nativeAdView = MaxNativeAdView(nativeAdViewBinder, context)
        loader.render(nativeAdView, ad)

        // Clears the container's earlier content before the rendered ad view is added.
        view.removeAllViews()
        nativeAdView.addOnAttachStateChangeListener(
            NativeAttachStateListener(
                nativeAdView,
                this,
                1
            )
        )
        view.addView(nativeAdView)

        val emptyView = createEmptyStateView(context)
        val adViewParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        adViewParams.marginStart = dpToPx(context, 5f).toInt()
        adViewParams.topMargin = dpToPx(context, 5f).toInt()
        adViewParams.marginEnd = dpToPx(context, 5f).toInt()
        adViewParams.bottomMargin = dpToPx(context, 5f).toInt()
        // The view from createEmptyStateView is added after the ad, with 5 dp margins on each
        // side. As a later FrameLayout child, it is drawn over the ad.
        view.addView(emptyView, adViewParams)

        return ShowSuccess
    }

    override fun clearState(): Unit = handleClose()

    override fun getAdType(): Int = kind4

    override fun getAdSession(): BaseAdRequest = parameter

    /**
     * True only after a successful load and before reset.
     */
    override fun isReady(): Boolean = nativeLoader != null && maxAd != null

    override fun setListener(listener: AdEventListener?) {
        listenerRef.set(listener)
    }
}
