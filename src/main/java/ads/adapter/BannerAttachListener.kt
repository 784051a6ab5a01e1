/*
 * Ties a MAX banner's cleanup to its window attachment. An attach is only logged, while a detach
 * closes the wrapper and releases the loader's stored view.
 */
package ads.adapter

import app.ads2.logEvent
import app.ads3.ViewAttachLogger

import android.view.View

import com.applovin.mediation.ads.MaxAdView

internal class BannerAttachListener(val view: MaxAdView, val wrapper: BannerAdWrapper,val loader: BannerAdLoader) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        logEvent("MaxBannerAdLoader", ViewAttachLogger(v, 2))
    }

    override fun onViewDetachedFromWindow(v: View) {
        logEvent("MaxBannerAdLoader", ViewAttachLogger(v, 3))
        // The listener is removed first, so later attach or detach events of this view no longer
        // reach it.
        view.removeOnAttachStateChangeListener(this)
        wrapper.onAdClosedMax(null)
        loader.release()
    }
}
