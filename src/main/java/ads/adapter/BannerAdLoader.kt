/*
 * Loads a banner and shows it in a caller-provided container, on one of two ad networks chosen by
 * kind. kind 0 uses a MAX MaxAdView, and any other value uses a TopOn ATBannerView; the same value
 * also picks the SDK queue in createQueue. showAd creates the view, stores it in viewRef, replaces
 * the container's children with it, wires revenue and event listeners to a new BannerAdWrapper and
 * starts the load. run, also reachable as release, takes the view out of viewRef and destroys it.
 * For MAX banners, BannerAttachListener triggers that release when the view detaches from its
 * window.
 */
package ads.adapter

import app.ads2.AdLoadListener2
import app.ads2.AdLoadListener3
import app.ads2.AdLoadRequest
import app.ads2.AdLoadTask
import app.ads2.BaseAdRequest
import app.ads2.DeviceType
import app.ads2.PlatformBannerAdLoadAndShowParameter
import app.ads2.PoolItem
import app.ads2.AdEventLogger
import app.ads2.dpToPx
import app.ads2.logEvent
import app.ads4.TopOnBannerAdapter
import app.ads.anythink.TopOnAdapter
import app.chat.MultiCallback
import com.garbetro.lannbible.R

import android.content.res.Configuration
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout

import com.anythink.banner.api.ATBannerView
import com.applovin.mediation.ads.MaxAdView

import java.util.concurrent.atomic.AtomicReference

import kotlin.math.sqrt

/***************** AdLoader 封装 *****************/
internal class BannerAdLoader(u: BaseAdRequest, val kind: Int) : AdLoadTask(u) {
    /**
     * Holds the banner view of the latest showAd so that run can destroy it. Because run uses
     * getAndSet(null), a stored view is destroyed at most once even if run is called again.
     */
    var viewRef = AtomicReference<Any?>()

    /**
     * kind 0 uses the MAX initializer singleton, and every other kind uses the TopOn adapter
     * instance.
     */
    override fun createQueue(): AdLoadRequest = when (kind) {
        0 -> MaxSdkInitializer.INSTANCE
        else -> TopOnAdapter.instance
    }

    override fun showAd(loadParameter: Any?, loadCallback: AdLoadListener2?): Unit = when (kind) {
        0 -> {
            // These casts expect a PlatformBannerAdLoadAndShowParameter and an AdLoadListener3;
            // any other type throws ClassCastException.
            val parameter = loadParameter as PlatformBannerAdLoadAndShowParameter
            val callback = loadCallback as AdLoadListener3
            val adUnit = holder as BaseAdRequest
            val view = MaxAdView(adUnit.adUnitId)
            // The view is stored before the load starts, so run can destroy it even if no load
            // callback ever arrives.
            viewRef.set(view)
            val context = parameter.context
            val resources = context.resources
            val container: ViewGroup
            // This holds the banner height in pixels. The device class picks a phone or tablet
            // dimension resource, and getDimensionPixelSize converts that resource for this
            // screen.
            val widthDp: Int = resources.getDimensionPixelSize(
                when (run {
                    // Only screens whose size class is large or bigger are measured; every other
                    // screen is treated as a phone.
                    if ((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        try {
                            // Compute screen size
                            val metrics = context.resources.displayMetrics;
                            val widthInches = metrics.widthPixels / metrics.xdpi;
                            val heightInches = metrics.heightPixels / metrics.ydpi;
                            // The diagonal is computed in inches from the physical densities. For
                            // example, 1200x1920 px at 213 dpi on both axes gives about 5.63 by
                            // 9.01 in, a diagonal of about 10.6 in, so the device counts as a
                            // Tablet.
                            val diagonalInches = sqrt((widthInches * widthInches + heightInches * heightInches).toDouble());

                            // Devices with a screen diagonal of 7 inches or larger are tablets
                            if (diagonalInches >= 7.0) {
                                return@run DeviceType.Tablet
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // Reached for small size classes, for diagonals under 7 inches, and when
                    // measuring throws.
                    DeviceType.Phone
                }) {
                    DeviceType.Phone -> R.dimen.flink_sdk_max_banner_height_phone
                    DeviceType.Tablet -> R.dimen.flink_sdk_max_banner_height_tablet
                }
            )
            view.setLayoutParams(
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    widthDp
                )
            )
            view.setBackgroundColor(Color.WHITE)
            // kind3 0 makes the wrapper's clearState use the MAX close path.
            val wrapper = BannerAdWrapper(
                parameter = adUnit as PoolItem,
                listener = callback,
                0
            )
            container = parameter.adViewContainer
            container.removeAllViews()
            // The attach listener is added before addView, so the attach caused by this insertion
            // is logged; a later detach closes the wrapper and releases this loader.
            view.addOnAttachStateChangeListener(
                BannerAttachListener(view, wrapper, this)
            )
            container.addView(view)
            view.setRevenueListener(MultiCallback(wrapper, 20))
            view.setListener(
                BannerAdListener2(this, wrapper, callback, view)
            )
            view.loadAd()
        }
        else -> {
            val parameter = loadParameter as PlatformBannerAdLoadAndShowParameter
            val callback = loadCallback as AdLoadListener3
            val context = parameter.context
            val view = ATBannerView(context)
            val adUnit = holder as BaseAdRequest
            view.setPlacementId(adUnit.adUnitId)
            viewRef.set(view)
            val r = context.resources
            val metrics = r.displayMetrics
            val screenWidth = metrics.widthPixels
            // The TopOn banner spans the full screen width in pixels, and its height follows its
            // content.
            view.setLayoutParams(FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
            val wrapper = BannerAdWrapper(adUnit as PoolItem, callback, 1)
            val container = parameter.adViewContainer
            container.removeAllViews()

            container.addView(view)
            view.setAdRevenueListener(MultiCallback(wrapper, 25))
            // Unlike the MAX branch, no attach listener is added here, so this view is destroyed
            // only when run is called.
            view.setBannerAdListener(TopOnBannerAdapter(view, this, wrapper, callback))
            val width = dpToPx(context, 320f).toInt()
            val height = dpToPx(context, 50f).toInt()
            // Passes a 320x50 dp size, converted to pixels by dpToPx, to the TopOn view as local
            // extras under key_width and key_height.
            view.setLocalExtra(mapOf("key_width" to width, "key_height" to height))
            view.loadAd()
        }
    }

    /**
     * Logs under the network's tag, then takes the stored view and destroys it; if viewRef is
     * already null, only the log happens.
     */
    override fun run() {
        when (kind) {
            0 -> {
                logEvent("MaxBannerAdLoader", AdEventLogger(21))
                val view = viewRef.getAndSet(null) as MaxAdView?
                view?.destroy()
            }
            else -> {
                logEvent("TopOnBannerAdLoader", AdEventLogger(21))
                val view = viewRef.getAndSet(null) as ATBannerView?
                view?.destroy()
            }
        }
    }
}

/** release() is run(): destroys the stored banner view once. */
internal fun BannerAdLoader.release() = run()

