/*
 * Receives AdMob banner callbacks and sends each one on to the adapter, the loader and the load
 * callback. Clicks, impressions and closes go to the adapter's listener and its trackers. Load
 * results go first to the loader's report methods and then to callback. Each tracked event reads
 * the ad source id and placement id from the response info, falling back to -1 and an empty string
 * when no adapter info resolves.
 */
package app.ads3

import android.view.ViewGroup
import app.ads2.AdEventLogger
import app.ads2.AdLoadListener3
import app.ads2.BaseAdRequest
import app.ads2.logEvent
import app.chat.MultiActionSupplier
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

internal class AdmobBannerListener(
    val banner: AdmobBannerAdapter,
    val view: AdView,
    val loader: AdmobBannerLoader,
    val callback: AdLoadListener3
) : AdListener() {

    override fun onAdClicked() {
        logEvent("AdmobBannerAdLoader", AdEventLogger(23))
        this.banner.listener.onAdClicked()
        // banner.adView is the same AdView that showAd passes here as view.
        val adSource = this.banner.adView.responseInfo.resolveAdapterInfo()
        val sourceId: Int
        if (adSource != null) {
            sourceId = adSource.adSourceId
        } else {
            sourceId = -1
        }

        val placement: String? = if (adSource != null) adSource.adSourcePlacementId else null
        val placementId: String
        if (placement != null) {
            placementId = placement
        } else {
            placementId = ""
        }

        this.banner.trackAdClick(sourceId, placementId)
    }

    override fun onAdClosed() {
        // Takes the view out of its container first; the parent is cast to ViewGroup.
        if (this.view.parent != null) {
            val parent = this.view.parent
            (parent as ViewGroup).removeView(this.view)
        }

        this.banner.handleAdClosed()
        // Destroys the AdView held by the loader and clears that reference.
        this.loader.run()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        logEvent("AdmobBannerAdLoader", MultiActionSupplier(error, 11))
        val errorCode = error.code
        val errorMessage: String = error.message
        // The failure is reported with the request's scene before the caller hears of it.
        this.loader.reportFailure(errorCode, errorMessage, (this.loader.holder as BaseAdRequest).scene)
        this.callback.onAdFailedToLoad(errorCode, errorMessage)
    }

    override fun onAdImpression() {
        logEvent("AdmobBannerAdLoader", AdEventLogger(24))
        this.banner.listener.onAdImpression()
        val adSource = this.banner.adView.responseInfo.resolveAdapterInfo()
        val sourceId: Int
        if (adSource != null) {
            sourceId = adSource.adSourceId
        } else {
            sourceId = -1
        }

        val placement: String? = if (adSource != null) adSource.adSourcePlacementId else null
        val placementId: String
        if (placement != null) {
            placementId = placement
        } else {
            placementId = ""
        }

        this.banner.trackAdShow(sourceId, placementId)
    }

    override fun onAdLoaded() {
        val adSource = this.view.responseInfo.resolveAdapterInfo()
        val sourceId: Int
        if (adSource != null) {
            sourceId = adSource.adSourceId
        } else {
            sourceId = -1
        }

        val placement: String?
        if (adSource != null) {
            placement = adSource.adSourcePlacementId
        } else {
            placement = null
        }

        val placementId: String
        if (placement != null) {
            placementId = placement
        } else {
            placementId = ""
        }

        this.loader.reportSuccess(sourceId, placementId, null, (this.loader.holder as BaseAdRequest).scene)
        // Stored before the callback, so getAdType already returns the source id, or -1, when the
        // caller receives the banner.
        this.banner.responseIndex = sourceId
        this.callback.onAdLoaded(this.banner)
    }

    /**
     * Opening needs no handling here.
     */
    override fun onAdOpened() {}
}
