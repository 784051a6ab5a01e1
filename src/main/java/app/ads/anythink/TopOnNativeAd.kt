/*
 * Wraps a loaded TopOn ATNative so the shared native-ad handler can render it into a template
 * container, report its revenue and close it once. createNativeAd takes the NativeAd from ATNative
 * and attaches revenue and event listeners. It then either lets the SDK render an express ad, or
 * fills the holder's template views with the ad's assets and registers them with
 * ATNativePrepareInfo before calling prepare. handleClosed fires the close callback and close
 * tracking at most once, through the LoadGate held in data. reset detaches the listeners and
 * releases both SDK objects, after which isReady is false.
 */
package app.ads.anythink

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
import app.event.LoadGate

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.anythink.core.api.ATAdRevenueListener
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeImageView
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd

import java.util.concurrent.atomic.AtomicReference

class TopOnNativeAd(
    val sourceId: Int,
    var atNative: ATNative?,
    val parameter: BaseAdRequest
) : NativeAdHandler(2) {

    /**
     * Stores the callback given through setListener; handleClosed dereferences it with no null
     * check, so setListener is expected to run before any close.
     */
    val listener = AtomicReference<AdEventListener?>()
    /**
     * Set by createNativeAd as soon as a NativeAd is obtained, so reset can later detach its event
     * listener and call destory on it.
     */
    val nativeAdRef = AtomicReference<NativeAd?>()

    override fun setListener(callback: AdEventListener) {
        listener.set(callback)
    }

    /**
     * Listeners are cleared on both SDK objects before the references are dropped, so no SDK
     * callback reaches this handler after reset; nulling atNative also makes isReady return false.
     */
    override fun reset() {
        logEvent("TopOnNativeAd") { "reset" }
        listener.set(null)
        atNative?.let {
            it.setAdListener(null)
            it.setAdSourceStatusListener(null)
            atNative = null
        }
        nativeAdRef.get()?.let {
            it.setNativeEventListener(null)
            it.destory()
            nativeAdRef.set(null)
        }
    }

    override fun clearState() {
        handleClosed()
    }

    /**
     * The LoadGate compare-and-set succeeds only for the first caller, so repeated calls,
     * including those through clearState, notify and track the close just once. The firm id and
     * placement id fall back to -1 and an empty string when ATNative or its top ad info is gone.
     */
    fun handleClosed() {
        if ((data as LoadGate).compareAndSet(false, true)) {
            listener.get()!!.onAdClosed()
            val atAdInfo = atNative?.checkAdStatus()?.getATTopAdInfo()
            val f = atAdInfo?.getNetworkFirmId() ?: -1
            val id = atAdInfo?.getNetworkPlacementId() ?: ""
            trackAdClose(f, id)
        }
    }

    override fun isReady(): Boolean = atNative != null

    override fun getAdType(): Int = sourceId

    override fun getAdSession(): BaseAdRequest {
        return parameter
    }

    /**
     * Uses the publisher revenue from the top ad info only when it is positive; a missing
     * ATNative, missing info, or the 0.0 that toAdPaidInfo substitutes for null revenue all fall
     * back to the base implementation.
     */
    override fun findRevenue(): Double? {
        val atAdInfo = atNative?.checkAdStatus()?.getATTopAdInfo()
        val f = atAdInfo?.let { it.toAdPaidInfo(parameter) }
            ?.revenue
        return f?.takeIf { it > 0.0 } ?: super.findRevenue()
    }

    /**
     * Returns FailureResult -1017 when either the ATNative or its NativeAd is missing; every other
     * path ends in ShowSuccess once rendering is set up.
     */
    override fun createNativeAd(holder: NativeTemplateHolder): AdExtraMarker {
        val natObj = atNative ?: return FailureResult(-1017, "ATNative is null.")
        val nativeAd = natObj.getNativeAd()
            ?: return FailureResult(-1017, "TopOn NativeAd is null.")

        nativeAd.setAdRevenueListener(
            ATAdRevenueListener { trackAdRevenue(it.toAdPaidInfo(parameter)) }
        )
        // Stored before any rendering so reset can release this NativeAd even if the view is never
        // attached.
        nativeAdRef.set(nativeAd)
        nativeAd.setNativeEventListener(AnythinkNativeAdEventListener(this))

        val container = holder.nativeView!!
        val context = container.context

        val nativeAdView = ATNativeAdView(context)
        // Attach and detach of the ad view are reported to NativeAttachStateListener together with
        // this handler.
        nativeAdView.addOnAttachStateChangeListener(
            NativeAttachStateListener(nativeAdView, this, 2)
        )

        container.removeAllViews()
        // Whatever the container held before is cleared, and the ad view is added at match-parent
        // width and wrap-content height (-1, -2).
        container.addView(nativeAdView, -1, -2)

        val prepareInfo = ATNativePrepareInfo()
        // Express ads are drawn entirely by the SDK with no custom view, so prepareInfo gets no
        // asset views in that branch.
        if (nativeAd.isNativeExpress) {
            nativeAd.renderAdContainer(nativeAdView, null)
        } else {
            val assets = nativeAd.getAdMaterial()
            // The returned template supplies the title, description, icon, media, logo and
            // call-to-action views filled below.
            val mediaView = container.inflateAndBind(nativeAdView)

            // Each asset view that receives content is added here and later made clickable through
            // setClickViewList; hidden views are left out.
            val clickableViews = mutableListOf<View>()
            // Title
            val title = assets.getTitle()
            val titleView = mediaView.titleView
            if (!title.isNullOrEmpty()) {
                titleView.text = title
                prepareInfo.setTitleView(titleView)
                clickableViews.add(titleView)
                titleView.visibility = View.VISIBLE
            } else {
                titleView.visibility = View.GONE
            }

            // Desc
            val desc = assets.getDescriptionText()
            val descView = mediaView.descriptionView
            if (!desc.isNullOrEmpty()) {
                descView.text = desc
                prepareInfo.setDescView(descView)
                clickableViews.add(descView)
                descView.visibility = View.VISIBLE
            } else {
                descView.visibility = View.GONE
            }

            // Icon
            val adIconViewObj = assets.getAdIconView()
            val iconImageUrl = assets.getIconImageUrl()
            val iconContainer = mediaView.adIconView
            iconContainer.removeAllViews()

            // An SDK-provided icon view takes precedence over the icon URL; with neither, the
            // container becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
            if (adIconViewObj != null) {
                iconContainer.addView(adIconViewObj, -1, -1)
                prepareInfo.setIconView(adIconViewObj)
                clickableViews.add(adIconViewObj)
                iconContainer.visibility = View.VISIBLE
            } else if (!iconImageUrl.isNullOrEmpty()) {
                val nativeImageView = ATNativeImageView(context)
                iconContainer.addView(nativeImageView, -1, -1)
                nativeImageView.setImage(iconImageUrl)
                prepareInfo.setIconView(nativeImageView)
                clickableViews.add(nativeImageView)
                iconContainer.visibility = View.VISIBLE
            } else {
                iconContainer.visibility = View.INVISIBLE
            }

            // Main Image/Video & Layout logic
            val mediaViewObj = assets.getAdMediaView(mediaView.mediaView)
            val mainImageHeight = assets.getMainImageHeight()
            val mainImageWidth = assets.getMainImageWidth()

            // Starts as match-parent width with getBannerWidth as height; only the media-view
            // branch overwrites the height here, while the null branch hands these params to
            // AspectRatioLayoutListener.
            val adContainerLp = FrameLayout.LayoutParams(-1, getBannerWidth(context))

            if (mediaViewObj == null) {
                // With no media view, sizing waits for the next global layout of the template
                // root, where AspectRatioLayoutListener receives the main image size and these
                // layout params.
                val viewTreeObserver = mediaView.rootView.viewTreeObserver
                viewTreeObserver.addOnGlobalLayoutListener(
                    AspectRatioLayoutListener(mediaView, context, mainImageWidth, mainImageHeight, adContainerLp)
                )
            } else {
                val padding = dpToPx(context, 10f).toInt()
                // maxWidth is the screen width minus 10dp of padding; in landscape a further 330dp
                // and 130dp are subtracted.
                var maxWidth = context.resources.displayMetrics.widthPixels - padding

                if (context.resources.displayMetrics.widthPixels > context.resources.displayMetrics.heightPixels) {
                    val offset1 = dpToPx(context, 330f).toInt()
                    val offset2 = dpToPx(context, 130f).toInt()
                    maxWidth = context.resources.displayMetrics.widthPixels - dpToPx(context, 10f).toInt() -
                        offset1 - offset2
                }
                // Images wider than tall keep their own ratio, and anything else uses a fixed
                // 1024:600 ratio. With maxWidth 1070 and a 1200x628 image, the height is
                // 1070*628/1200 = 559 after integer division; a square or unknown image gives
                // 1070*600/1024 = 626.
                if (mainImageWidth > 0 && mainImageHeight > 0 && mainImageWidth > mainImageHeight) {
                    adContainerLp.width = -1
                    adContainerLp.height = maxWidth * mainImageHeight / mainImageWidth
                } else {
                    adContainerLp.width = -1
                    adContainerLp.height = maxWidth * 600 / 1024
                }
            }

            // Render Main Content
            val imageUrls = assets.getImageUrlList()
            val mainImgContainer = mediaView.mediaView
            mainImgContainer.removeAllViews()

            if (mediaViewObj != null) {
                // A view can have only one parent, so the SDK media view is detached from any
                // earlier parent first; otherwise addView would throw.
                if (mediaViewObj.parent != null) {
                    (mediaViewObj.parent as ViewGroup).removeView(mediaViewObj)
                }
                adContainerLp.gravity = Gravity.CENTER
                mediaViewObj.layoutParams = adContainerLp
                mainImgContainer.addView(mediaViewObj, adContainerLp)
                clickableViews.add(mediaViewObj)
                mainImgContainer.visibility = View.VISIBLE
            } else if (imageUrls != null && imageUrls.size > 1) {
                val multiContainer = PaddedLinearLayout(context)
                multiContainer.removeAllViews()
                val size = imageUrls.size

                for (url in imageUrls) {
                    val screenW = multiContainer.resources.displayMetrics.widthPixels
                    val imgView = ATNativeImageView(multiContainer.context)
                    imgView.setImage(url)
                    val padding = multiContainer.padding
                    imgView.setPadding(padding, padding, padding, padding)

                    // The height splits a 1024:600 frame of the screen width across the images, or
                    // uses the main image ratio when both sizes are known. For example, screenW
                    // 1080 with 3 URLs gives 1080*600/3/1024 = 210 px; with a 1200x628 main image
                    // it becomes 1080*628/3/1200 = 188.
                    val lp = LinearLayout.LayoutParams(-1, screenW * 600 / size / 1024)
                    if (mainImageWidth > 0 && mainImageHeight > 0) {
                        lp.height = screenW * mainImageHeight / size / mainImageWidth
                    }
                    lp.weight = 1.0f
                    multiContainer.addView(imgView, lp)
                }
                prepareInfo.setMainImageView(multiContainer)
                mainImgContainer.addView(multiContainer, FrameLayout.LayoutParams(-1, getBannerWidth(context)))
                clickableViews.add(multiContainer)
            } else if (!TextUtils.isEmpty(assets.getMainImageUrl())) {
                val timgView = ATNativeImageView(context)
                timgView.setImage(assets.getMainImageUrl())
                timgView.layoutParams = adContainerLp
                mainImgContainer.addView(timgView, adContainerLp)
                prepareInfo.setMainImageView(timgView)
                clickableViews.add(timgView)
                mainImgContainer.visibility = View.VISIBLE
            } else {
                mainImgContainer.removeAllViews()
                mainImgContainer.visibility = View.GONE
            }

            // Ad Logo
            val adLogoContainer = mediaView.adLogoView
            adLogoContainer.removeAllViews()
            val adLogoObj = assets.getAdLogoView()

            // An SDK ad logo view is added as is. Otherwise an ad-choice icon URL wins over a logo
            // bitmap, each shown at 40x20 dp, and only the URL case is registered with prepareInfo
            // as the ad logo view.
            if (adLogoObj != null) {
                adLogoContainer.visibility = View.VISIBLE
                adLogoContainer.addView(adLogoObj)
            } else {
                val choiceUrl = assets.getAdChoiceIconUrl()
                val bitmap = assets.getAdLogo()

                if (!TextUtils.isEmpty(choiceUrl)) {
                    val choiceView = ATNativeImageView(context)
                    choiceView.setImage(choiceUrl)
                    prepareInfo.setAdLogoView(choiceView)
                    adLogoContainer.addView(choiceView, dpToPx(context, 40f).toInt(), dpToPx(context, 20f).toInt())
                    adLogoContainer.visibility = View.VISIBLE
                } else if (bitmap != null) {
                    val logoView = ATNativeImageView(context)
                    logoView.setImageBitmap(bitmap)
                    val wPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, context.resources.displayMetrics).toInt()
                    val hPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics).toInt()
                    adLogoContainer.addView(logoView, wPx, hPx)
                    adLogoContainer.visibility = View.VISIBLE
                } else {
                    adLogoContainer.visibility = View.GONE
                }
            }

            // CTA
            val cta = assets.getCallToActionText()
            val ctaView = mediaView.callToActionView
            if (!cta.isNullOrEmpty()) {
                ctaView.text = cta
                prepareInfo.setCtaView(ctaView)
                clickableViews.add(ctaView)
                ctaView.visibility = View.VISIBLE
            } else {
                ctaView.visibility = View.GONE
            }

            // Set after all asset branches so the list holds every view that was filled.
            prepareInfo.setClickViewList(clickableViews)

            // The view from createEmptyStateView goes into the outer container after the ad view,
            // with 5dp margins on every side.
            val debugText = createEmptyStateView(context)
            val debugLp = FrameLayout.LayoutParams(-2, -2)
            debugLp.setMarginStart(dpToPx(context, 5f).toInt())
            debugLp.setMarginEnd(dpToPx(context, 5f).toInt())
            debugLp.topMargin = dpToPx(context, 5f).toInt()
            debugLp.bottomMargin = dpToPx(context, 5f).toInt()

            container.addView(debugText, debugLp)

            // The filled template root is passed as the custom view that the SDK renders inside
            // nativeAdView.
            nativeAd.renderAdContainer(nativeAdView, mediaView.rootView)
        }

        // prepare runs for both express and custom rendering.
        nativeAd.prepare(nativeAdView, prepareInfo)

        return ShowSuccess
    }
}
