/*
 * Logs the attach and detach of a native ad view. On detach it unregisters itself and calls the
 * close handler of the matching ad holder. kind selects the branch: 0 logs as AdmobNativeAd, 1 as
 * SoldavanMaxNativeAd, and any other value as TopOnNativeAd. layout and nativeAdHolder must be the
 * view and handler types that this kind casts to, or the casts throw.
 */
package app.ads3

import ads.adapter.NativeAdWrapper
import android.view.View
import android.widget.FrameLayout
import app.ads.anythink.TopOnNativeAd
import app.ads2.NativeAdHandler
import app.ads2.logEvent
import com.anythink.nativead.api.ATNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.gms.ads.nativead.NativeAdView

class NativeAttachStateListener(
    val layout: FrameLayout,
    val nativeAdHolder: NativeAdHandler,
    val kind: Int
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {
                logEvent("AdmobNativeAd", ViewAttachLogger(view, 0))
            }
            1 -> {
                logEvent("SoldavanMaxNativeAd", ViewAttachLogger(view, 5))
            }
            else -> {
                logEvent("TopOnNativeAd", ViewAttachLogger(view, 7))
            }
        }
    }

    /**
     * Removing the listener before closing means a later re-attach and detach of the same view
     * does not call the close handler again.
     */
    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {
                logEvent("AdmobNativeAd", ViewAttachLogger(view, 1))
                (this.layout as NativeAdView).removeOnAttachStateChangeListener(this)
                (this.nativeAdHolder as AdmobNativeAdAdapter).handleAdClosed()
            }
            1 -> {
                logEvent("SoldavanMaxNativeAd", ViewAttachLogger(view, 4))
                (this.layout as MaxNativeAdView).removeOnAttachStateChangeListener(this)
                (this.nativeAdHolder as NativeAdWrapper).handleClose()
            }
            else -> {
                logEvent("TopOnNativeAd", ViewAttachLogger(view, 6))
                (this.layout as ATNativeAdView).removeOnAttachStateChangeListener(this)
                (this.nativeAdHolder as TopOnNativeAd).handleClosed()
            }
        }
    }
}
