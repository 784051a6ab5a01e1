/*
 * Binds an AdMob NativeAd into a native template and reports its close. createNativeAd puts a
 * NativeAdView into the template, fills each asset view that has content and hides the rest. It
 * registers those views with the ad and adds an empty-state view on top. A
 * NativeAttachStateListener on the ad view calls handleAdClosed when the view leaves the window,
 * and clearState does the same. reset drops the listener and destroys the ad, after which isReady
 * is false and createNativeAd fails.
 */
package app.ads3

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.ads2.AdEventListener
import app.ads2.AdEventLogger
import app.ads2.AdExtraMarker
import app.ads2.BaseAdRequest
import app.ads2.FailureResult
import app.ads2.NativeAdHandler
import app.ads2.NativeTemplateHolder
import app.ads2.SceneAdEvent
import app.ads2.ShowSuccess
import app.ads2.createEmptyStateView
import app.ads2.dpToPx
import app.ads2.getBannerWidth
import app.ads2.logEvent
import app.event.LoadGate
import app.handlers.NativePaidEventHandler
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import java.util.concurrent.atomic.AtomicReference

internal class AdmobNativeAdAdapter(
    private val kind2 : Int,
    internal var nativeAd: NativeAd?,
    private val parameter: SceneAdEvent
) : NativeAdHandler(2) {
    /**
     * Close listener, set by setListener and cleared by reset; handleAdClosed skips the
     * notification when it is null.
     */
    internal val callbackRef = AtomicReference<AdEventListener?>()

    override fun createNativeAd(showParameter: NativeTemplateHolder): AdExtraMarker {
        val nativeAdobj = nativeAd
        if (nativeAdobj == null) {
            // Happens once reset has destroyed the ad, or when none was given.
            return FailureResult(-1017, "AdmobNativeAd is null.")
        } else {
            // Paid events from this ad go through NativePaidEventHandler together with this
            // adapter.
            nativeAdobj.setOnPaidEventListener(NativePaidEventHandler(4, nativeAdobj, this))
            val template = showParameter.nativeView!!
            val context = template.context
            val nativeAdView = NativeAdView(context)
            // Kind 0 makes the listener cast the holder to AdmobNativeAdAdapter and call
            // handleAdClosed on detach.
            nativeAdView.addOnAttachStateChangeListener(NativeAttachStateListener(nativeAdView, this, 0))
            template.removeAllViews()
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the template holds only
            // this view until the empty-state view is added at the end.
            template.addView(nativeAdView, -1, -2)
            val binding = template.inflateAndBind(nativeAdView)
            val headlineText : String? = nativeAdobj.headline
            val titleView = binding.titleView
            // An empty headline counts as missing, so the title is hidden and not registered as
            // the headline view.
            if (!headlineText.isNullOrEmpty()) {
                titleView.text = headlineText
                nativeAdView.headlineView = titleView
                titleView.visibility = View.VISIBLE
            } else {
                titleView.visibility = View.GONE
            }
            val bodyText : String? = nativeAdobj.body
            val descriptionView = binding.descriptionView
            if (!bodyText.isNullOrEmpty()) {
                descriptionView.text = bodyText
                nativeAdView.bodyView = descriptionView
                descriptionView.visibility = View.VISIBLE
            } else {
                descriptionView.visibility = View.GONE
            }
            val icon = nativeAdobj.icon
            var drawable : Drawable? = null
            if (icon != null) {
                drawable = icon.drawable
            }
            val iconView = binding.adIconView
            iconView.removeAllViews()
            if (drawable != null) {
                val iconImage = ImageView(context)
                iconImage.setImageDrawable(drawable)
                iconView.addView(iconImage, -1, -1)
                nativeAdView.iconView = iconImage
                iconView.visibility = View.VISIBLE
            } else {
                // INVISIBLE, unlike the other assets, keeps the icon's space in the layout.
                iconView.visibility = View.INVISIBLE
            }
            val mediaContent : MediaContent? = nativeAdobj.mediaContent
            val mediaView = binding.mediaView
            if (mediaContent != null) {
                val nativeMediaView = com.google.android.gms.ads.nativead.MediaView(context)
                nativeMediaView.setMediaContent(mediaContent)
                mediaView.addView(nativeMediaView, FrameLayout.LayoutParams(-1, getBannerWidth(context)))
                nativeAdView.mediaView = nativeMediaView
                mediaView.visibility = View.VISIBLE
            } else {
                // Without media content, the container is emptied and taken out of the layout.
                mediaView.removeAllViews()
                mediaView.visibility = View.GONE
            }
            val adLogoView = binding.adLogoView
            adLogoView.removeAllViews()
            val adChoicesInfo = nativeAdobj.adChoicesInfo
            // Takes the first AdChoices image; a null at any step of the chain leaves the logo
            // area hidden.
            val choicesImage = adChoicesInfo?.images?.firstOrNull()?.drawable
            if (choicesImage != null) {
                val choicesImageView = ImageView(context)
                choicesImageView.setImageDrawable(choicesImage)
                val adChoicesView = AdChoicesView(context)
                adChoicesView.addView(choicesImageView)
                // 40 by 20 dp converted to pixels; at density 2.0 this gives 80 by 40, truncated
                // by toInt.
                val choicesWidth : Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, context.resources.displayMetrics).toInt()
                val choicesHeight : Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, context.resources.displayMetrics).toInt()
                adLogoView.addView(adChoicesView, choicesWidth, choicesHeight)
                nativeAdView.adChoicesView = adChoicesView
                adLogoView.visibility = View.VISIBLE
            } else {
                adLogoView.visibility = View.GONE
            }
            val callToActionText : String? = nativeAdobj.callToAction
            val callToActionView = binding.callToActionView
            if (!callToActionText.isNullOrEmpty()) {
                callToActionView.text = callToActionText
                nativeAdView.callToActionView = callToActionView
                callToActionView.visibility = View.VISIBLE
            } else {
                callToActionView.visibility = View.GONE
            }
            // All asset views are assigned first; setNativeAd then binds the ad to the view.
            nativeAdView.setNativeAd(nativeAdobj)
            val choicesView : View? = nativeAdView.adChoicesView
            if (choicesView != null) {
                choicesView.bringToFront()
            }
            val emptyState = createEmptyStateView(context)
            val layoutParams = FrameLayout.LayoutParams(-2, -2)
            // 5 dp on every side, converted by dpToPx and truncated.
            layoutParams.marginStart = dpToPx(context, 5.0f).toInt()
            layoutParams.topMargin = dpToPx(context, 5.0f).toInt()
            layoutParams.marginEnd = dpToPx(context, 5.0f).toInt()
            layoutParams.bottomMargin = dpToPx(context, 5.0f).toInt()
            // Added after nativeAdView, so the FrameLayout draws it above the ad.
            template.addView(emptyState, layoutParams)

            return ShowSuccess
        }
    }

    override fun setListener(listener: AdEventListener) {
        callbackRef.set(listener)
    }

    fun handleAdClosed() {
        // Returns when compareAndSet(false, true) fails, so a close already reported through
        // detach or clearState is not reported again.
        if (!(data as LoadGate).compareAndSet(false, true)) {
            return
        }

        logEvent("AdmobNativeAd", AdEventLogger(29))
        val listener = callbackRef.get()
        if (listener != null) {
            listener.onAdClosed()
        }

        // nativeAd may be null after reset, so its response info is read with a safe call; without
        // adapter info, the ids fall back to -1 and an empty string.
        val adSource = nativeAd?.responseInfo.resolveAdapterInfo()
        val sourceId: Int
        if (adSource != null) {
            sourceId = adSource.adSourceId
        } else {
            sourceId = -1
        }

        val placementId: String
        val placement : String? = if (adSource != null) adSource.adSourcePlacementId else null
        if (placement != null) {
            placementId = placement
        } else {
            placementId = ""
        }

        trackAdClose(sourceId, placementId)
    }

    /**
     * Clears the listener first, then destroys the ad and nulls it, so a later reset does nothing
     * more and createNativeAd returns a failure.
     */
    override fun reset() {
        callbackRef.set(null)
        val nativeOBj = nativeAd
        if (nativeOBj != null) {
            nativeOBj.destroy()
            nativeAd = null
        }
    }

    override fun getAdType() : Int = kind2

    override fun getAdSession() : BaseAdRequest = this.parameter

    override fun isReady() : Boolean = nativeAd != null

    override fun clearState() { handleAdClosed() }
}
