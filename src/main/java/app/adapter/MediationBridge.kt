/*
 * Adapts one class to many unrelated callback and provider roles: ad-network listeners, an ad
 * cache hook, a versioned state store, a WebView message listener and provider factory,
 * content-info accessors and a composite media loader. Each constructor stores one helper object
 * in the untyped delegate field and sets kind to match. Each interface method casts delegate to
 * the single type it needs. A call made on an instance built for another role therefore fails with
 * a ClassCastException. Where one method serves several roles, kind picks the branch, so kind and
 * delegate must always be set as a matching pair.
 */
package app.adapter

import accessibility.NodeInfo
import accessibility.NodeProvider
import androidx.core.view.accessibility.AccessibilityViewCommand
import adcache.AdCache
import adcache.LoadRequest
import adformat.LoadedAd
import app.ads2.AdLoadListener
import app.ads2.LoadCanceller
import adload.AdConfig
import adload.AdLoadCallback
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsetsController
import android.view.inputmethod.InputContentInfo
import android.webkit.WebView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.ads.rewarded.RewardItem
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import com.vungle.mediation.VungleInterstitialAdapter
import content.ContextUtils
import executor.WorkerThreadFactory
import flow.StateFlowWrapper
import flow.StateFlows
import frame.FrameMetricsListener
import function.Transformer
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import loader.MediaLoader
import logging.Logger2
import looper.HandlerFactory
import metrics.FrameMetricsTracker
import nativead.FacebookNativeAd
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONException
import app.ads4.TopOnBannerAdapter
import pangle.PangleAppOpenAd
import pangle.PangleNativeAd
import reward.RewardedAd
import reward.RewardedAdHandler
import runtime.UnexpectedTypeException
import store.FailureWrapper
import store.HandlerInput
import store.InitialState
import store.InputHandler
import store.LoadResult
import store.ReadErrorState
import store.StoreState
import util.FileUtils
import viewcompat.ContentInfoSource
import viewcompat.InsetsController
import webkit.ProviderFactory
import webkit.ReplyProxy
import webkit.ReplyProxyFactory
import webkit.WebViewFeatures
import webmessage.WebMessage
import webmessage.WebMessageListener
import wrapper.CompatWrapper

/**
 * Every interface is implemented on one type. Which methods are meaningful depends only on what
 * the constructor put into delegate, and nothing checks this before a cast.
 */
open class MediationBridge :
    AdLoadCallback,
    AccessibilityViewCommand,
    WebMessageListenerBoundaryInterface,
    ProviderFactory,
    OnUserEarnedRewardListener,
    ContentInfoSource,
    BannerAdListener,
    MediaViewListener,
    AdLoadListener,
    BiddingTokenCallback,
    PAGAppOpenAdInteractionListener,
    PAGNativeAdInteractionListener,
    MediaLoader,
    InputHandler {
    /**
     * Chooses the branch in onAdClicked, onAdLoaded, onAdShowed, onAdDismissed and toString. For
     * example, 20 selects the Pangle app-open path and 11 the ContentInfo form of toString.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the object every method casts to. It is public and mutable, so a later assignment
     * changes behaviour without any change to kind.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Pairs the given delegate with the given kind without checking that they fit together.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Builds the delegate from kind alone. Kind 28 leaves delegate null, and every unlisted kind
     * gets a HashSet.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> delegate = FrameMetricsTracker(1)

            6 -> {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                // From API 28 the platform factory is used. Below that, the same kind of handler
                // is built by reflection on Handler's hidden (Looper, Callback, boolean)
                // constructor, with true passed as the asynchronous flag.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerFactory.createAsync(mainLooper)
                } else {
                    handler = try {
                        Handler::class.java
                            .getDeclaredConstructor(
                                Looper::class.java,
                                Handler.Callback::class.java,
                                Boolean::class.javaPrimitiveType
                            )
                            .newInstance(mainLooper, null, true)
                    } catch (e: IllegalAccessException) {
                        // If the hidden constructor cannot be reached, a plain synchronous Handler
                        // on the main looper is used instead. The next two catch blocks give the
                        // same fallback.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InvocationTargetException) {
                        // Unwraps the reflective failure so callers see the constructor's own
                        // exception. Runtime exceptions and Errors are rethrown as they are, and
                        // anything checked is wrapped in a RuntimeException.
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
                delegate = handler
            }

            // The node provider receives this bridge, so it is built only after kind has been set.
            13 -> delegate = NodeProvider(this)

            23 -> delegate = StateFlows.create(InitialState.instance)

            25 -> delegate = AtomicBoolean(false)

            // Kind 27 keeps insertion order, unlike the default HashSet.
            27 -> delegate = LinkedHashSet<Any?>()

            28 -> {
            }

            else -> delegate = HashSet<Any?>()
        }
    }

    /**
     * Kind 12 wraps the view's insets handling. On API 30 and up the controller keeps the view; on
     * older versions a CompatWrapper is used.
     */
    constructor(view: View) {
        kind = 12
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = InsetsController(view, 14)
            controller.view = view
            delegate = controller
        } else {
            delegate = CompatWrapper(view, 14)
        }
    }

    /**
     * Kind 8 holds the app-id SharedPreferences. Files in the no-backup directory are not restored
     * from a backup, so if the marker file is missing while the preferences still hold entries,
     * the data came back through a restore and is cleared.
     */
    constructor(context: Context) {
        kind = 8
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
        delegate = sharedPreferences
        val noBackupFilesDir = ContextUtils.getNoBackupFilesDir(context)
        val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (!file.exists()) {
            try {
                // State is cleared only when this call actually created the marker. A false return
                // from createNewFile means another caller made it first.
                if (file.createNewFile()) {
                    // Reads and the clear are done under the instance lock so they do not
                    // interleave with other work on the same preferences in this object.
                    val empty = synchronized(this) {
                        sharedPreferences.all.isEmpty()
                    }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        synchronized(this) {
                            // commit writes synchronously, so the clear has happened before the
                            // constructor returns.
                            sharedPreferences.edit().clear().commit()
                        }
                    }
                }
            } catch (e: IOException) {
                // An I/O failure is only logged at debug level (3 is Log.DEBUG). The marker stays
                // absent, so the restore check runs again on the next construction.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }

    /**
     * Also kind 12, but it wraps an existing WindowInsetsController and has no view.
     */
    constructor(w: WindowInsetsController) {
        kind = 12
        val controller = InsetsController(null, 14)
        controller.controller = w
        delegate = controller
    }

    /**
     * Kind 15 accepts null. Any object that is not an InputContentInfo fails the cast here rather
     * than later.
     */
    constructor(info: Any?) {
        kind = 15
        delegate = info as InputContentInfo?
    }

    /**
     * Kind 26 uses no core threads, an unbounded maximum and a SynchronousQueue. Each task is
     * handed straight to an idle thread or runs on a new one, and idle threads end after 60
     * seconds.
     */
    constructor(threadFactory: WorkerThreadFactory) {
        kind = 26
        delegate =
            ThreadPoolExecutor(
                0,
                Int.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                SynchronousQueue(),
                threadFactory
            )
    }

    /**
     * Kind 11 backs toString and the ContentInfoSource getters.
     */
    constructor(info: ContentInfo) {
        kind = 11
        delegate = info
    }

    companion object {
        /**
         * Volatile, so a write from one thread is seen by readers on other threads.
         */
        @JvmField
        @Volatile
        var instance: MediationBridge? = null

        @JvmStatic
        fun takeFirst(items: List<*>) {
            // Only an empty list passes; the first element ends in an exception.
            val iterator = items.iterator()
            if (iterator.hasNext()) {
                Logger2.log(iterator.next())
                throw NullPointerException()
            }
        }
    }

    private fun noOp() {
    }

    /**
     * Kind 20 reports the click through the Pangle app-open ad's callback; any other kind assumes
     * a Pangle native ad. A null callback drops the click.
     */
    override fun onAdClicked() {
        when (kind) {
            20 -> {
                (delegate as PangleAppOpenAd).adCallback?.reportAdClicked()
            }

            else -> {
                val callback = (delegate as PangleNativeAd).adCallback

                callback?.reportAdClicked()
            }
        }
    }

    /**
     * Forwards only when VungleInterstitialAdapter.j returns non-null for the adapter, and passes
     * the adapter itself as the event source. The other Vungle handlers follow the same rule.
     */
    override fun onAdLoaded(baseAd: BaseAd) {
        val adapter = (delegate as VungleInterstitialAdapter)
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdLoaded(adapter)
        }
    }

    override fun onAdClicked(baseAd: BaseAd) {
        val adapter = (delegate as VungleInterstitialAdapter)
        if (VungleInterstitialAdapter.j(adapter) != null) {
            // A click is reported as a click and then as opened, in that order.
            VungleInterstitialAdapter.j(adapter).onAdClicked(adapter)

            VungleInterstitialAdapter.j(adapter).onAdOpened(adapter)
        }
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, aDError: VungleError) {
        // The Vungle error is converted and logged even when there is no listener to receive it.
        val vungleError = VungleMediationAdapter.getAdError(aDError)
        Log.w(VungleMediationAdapter.TAG, vungleError.toString())
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdFailedToLoad(adapter, vungleError)
        }
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        val adapter = (delegate as VungleInterstitialAdapter)
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdLeftApplication(adapter)
        }
    }

    /**
     * Volume and pause events from the media view are ignored. Of these events, only completion is
     * forwarded.
     */
    override fun onVolumeChange(adEvent: MediaView?, scale: Float) {
    }

    override fun onPause(event: MediaView?) {
    }

    override fun onComplete(mediaView: MediaView?) {
        val callback = (delegate as FacebookNativeAd).adCallback
        callback?.onVideoComplete()
    }

    override fun onEnterFullscreen(adEvent: MediaView?) {
    }

    override fun onExitFullscreen(adEvent: MediaView?) {
    }

    /**
     * Kinds 2 and 9 put the request's ad into the cache under its config's ad unit id. Kind 2
     * expects a LoadedAd and kind 9 a RewardedAd; any other ad type fails the cast. All other
     * kinds treat delegate as a LoadCanceller.
     */
    override fun onAdLoaded() {
        when (kind) {
            2 -> {
                val dataSource = delegate as LoadRequest
                val adapter = dataSource.cache as AdCache
                val threadId = (dataSource.config as AdConfig).adUnitId
                val ad = dataSource.ad
                adapter.loadedAds[threadId] = ad as LoadedAd
            }

            9 -> {
                val dataSource = delegate as LoadRequest
                val adapter = dataSource.cache as AdCache
                val threadId = (dataSource.config as AdConfig).adUnitId
                val ad = dataSource.ad
                adapter.loadedAds[threadId] = ad as RewardedAd
            }

            else -> {
                val adDataSource = (delegate as LoadCanceller)

                // A load that finishes after cancellation is dropped silently, so the listener
                // never hears of it.
                if (!adDataSource.cancelState.isCancelled()) {
                    adDataSource.listener.onAdLoaded()
                }
            }
        }
    }

    /**
     * Has no kind switch, so it works only when delegate is a LoadCanceller. A cancelled load
     * suppresses the failure just as it suppresses success.
     */
    override fun onAdFailedToLoad(errorCode: Int, message: String) {
        val adDataSource = (delegate as LoadCanceller)

        if (!adDataSource.cancelState.isCancelled()) {
            adDataSource.listener.onAdFailedToLoad(errorCode, message)
        }
    }

    /**
     * The RewardItem's type and amount are not passed on; the listener is only told that a reward
     * was earned.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        (delegate as RewardedAdHandler).rewardListener.onUserEarnedReward()
    }

    /**
     * Kind 1 only. Removes the first weak reference to this activity, then removes the tracker's
     * listener from the window even if no reference matched.
     */
    fun detachFrameMetrics(activity: Activity) {
        val frameMetricsTracker = (delegate as FrameMetricsTracker)
        @Suppress("UNCHECKED_CAST")
        val activityRefs = frameMetricsTracker.activityRefs as ArrayList<Any?>

        // Drop the weak reference that points to the given activity.
        for (item in activityRefs) {
            val reference = item as WeakReference<*>
            if (reference.get() === activity) {
                activityRefs.remove(reference)

                // Leaving the loop right after remove means the iterator is never advanced over
                // the changed list, which would otherwise throw ConcurrentModificationException.
                // Only the first matching reference is removed.
                break
            }
        }

        activity.window.removeOnFrameMetricsAvailableListener(frameMetricsTracker.listener as FrameMetricsListener)
    }

    /** Requests permission to read the content of the wrapped [InputContentInfo]. */
    fun requestInputPermission() {
        (delegate as InputContentInfo).requestPermission()
    }

    /**
     * Stores [newState] unless the current state is final or already holds
     * a version at least as new.
     */
    fun updateState(newState: StoreState) {
        // Compare-and-set loop. Each pass reads the current state, picks either newState or the
        // unchanged current state, and retries only if another writer changed the value in
        // between. Example: current LoadResult version 3 and new version 3 keeps the current
        // state, while new version 4 replaces it.
        do {
            val stateFlow = delegate as StateFlowWrapper
            val current = stateFlow.value
            var next = current as StoreState
            // Initial and read-error states are always replaced. Any type other than LoadResult or
            // FailureWrapper throws.
            if (next !is ReadErrorState && next != InitialState.instance) {
                if (next !is LoadResult) {
                    if (next !is FailureWrapper) {
                        throw UnexpectedTypeException()
                    }
                    // continue jumps to the while condition with next still equal to current. The
                    // compare-and-set then stores the same value and ends the loop, unless a
                    // concurrent write forces another pass.
                    continue
                }
                if (newState.version <= next.version) {
                    continue
                }
            }
            next = newState
        } while (!stateFlow.compareAndSet(current, next))
    }

    @Throws(JSONException::class)
    override fun onPostMessage(
        webview: WebView,
        handler: InvocationHandler,
        webUri: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler,
    ) {
        val message: WebMessage?
        val replyHandler: ReplyProxy

        // The message arrives as a bare InvocationHandler and is turned into the boundary
        // interface before any field is read.
        val messageBoundaryInterface = FileUtils.castTo(
            WebMessageBoundaryInterface::class.java,
            handler
        ) as WebMessageBoundaryInterface

        val ports = messageBoundaryInterface.ports
        val portsCompat = arrayOfNulls<CompatWrapper>(ports.size)

        // Each raw port is wrapped in its own CompatWrapper of kind 9, in the same order as the
        // incoming array.
        for (i in ports.indices) {
            val port = CompatWrapper(9, false)
            port.wrapped =
                FileUtils.castTo(
                    WebMessagePortBoundaryInterface::class.java,
                    ports[i]
                ) as WebMessagePortBoundaryInterface
            portsCompat[i] = port
        }

        // When array-buffer payloads are supported, payload type 0 is read as a string and type 1
        // as an array buffer. Any other type leaves message null, and the post is dropped without
        // reaching the listener.
        if (WebViewFeatures.arrayBufferFeature.isSupported()) {
            val messagePayload = FileUtils.castTo(
                WebMessagePayloadBoundaryInterface::class.java, messageBoundaryInterface.messagePayload
            ) as WebMessagePayloadBoundaryInterface
            val type = messagePayload.getType()
            if (type == 0) {
                message = WebMessage(messagePayload.getAsString())
            } else if (type == 1) {
                message = WebMessage(messagePayload.getAsArrayBuffer())
            } else {
                message = null
            }
        } else {
            // Without that feature only the string data of the message is available.
            message = WebMessage(messageBoundaryInterface.data)
        }

        if (message != null) {
            val replyBoundaryInterface: IsomorphicObjectBoundaryInterface =
                FileUtils.castTo(
                    JsReplyProxyBoundaryInterface::class.java,
                    replyProxy
                ) as JsReplyProxyBoundaryInterface
            // The reply proxy is fetched through getOrCreatePeer, with a ReplyProxyFactory
            // supplying it when the boundary object has none yet.
            replyHandler =
                replyBoundaryInterface.getOrCreatePeer(
                    ReplyProxyFactory(replyBoundaryInterface, 0)
                ) as ReplyProxy

            (delegate as WebMessageListener).onPostMessage(webview, message, webUri, isMainFrame, replyHandler)
        }
    }

    override fun onPlay(event: MediaView?) {
    }

    override fun onFullscreenForeground(adEvent: MediaView?) {
    }

    override fun onFullscreenBackground(event: MediaView?) {
    }

    /**
     * Moves the target pager to one page after the current item of the view it was given. That
     * view and the delegate's target can be different pagers.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val page = (view as ViewPager2).currentItem + 1

        val target = (delegate as TopOnBannerAdapter).target as ViewPager2
        // The page change goes through target.c only when target.K is true. The command reports
        // true either way.
        if (target.K) target.c(
            page,
            true
        )

        return true
    }

    /**
     * Default hook returns no node; subclasses may override it. lookupSlot and handleResult work
     * the same way with null and false.
     */
    open fun lookupTab(i: Int): NodeInfo? {
        return null
    }

    open fun lookupSlot(i: Int): NodeInfo? {
        return null
    }

    /**
     * Reads the latest value without waiting; it fails if the value is not a StoreState.
     */
    fun currentState(): StoreState {
        return (delegate as StateFlowWrapper).value as StoreState
    }

    open fun handleResult(i: Int, resultCode: Int, data: Bundle?): Boolean {
        return false
    }

    /**
     * Composite loader whose delegate is an array of children. Returns the smallest child position
     * and skips children that report Long.MIN_VALUE. Example: 5000, MIN_VALUE and 3000 give 3000.
     * All MIN_VALUE, or an empty array, gives MIN_VALUE.
     */
    override fun nextLoadPosition(): Long {
        @Suppress("UNCHECKED_CAST")
        val children = delegate as Array<MediaLoader>

        var min = Long.MAX_VALUE

        for (child in children) {
            val lower = child.nextLoadPosition()

            if (lower == Long.MIN_VALUE) continue

            min = lower.coerceAtMost(min)
        }

        return if (min == Long.MAX_VALUE) Long.MIN_VALUE else min
    }

    /**
     * True as soon as any child is loading; an empty array gives false.
     */
    override fun isLoading(): Boolean {
        @Suppress("UNCHECKED_CAST")
        val children = delegate as Array<MediaLoader>

        for (child in children) {
            if (child.isLoading()) return true
        }

        return false
    }

    /**
     * Same minimum rule as nextLoadPosition, applied to buffered positions.
     */
    override fun bufferedPosition(): Long {
        @Suppress("UNCHECKED_CAST")
        val children = delegate as Array<MediaLoader>

        var min = Long.MAX_VALUE

        for (child in children) {
            val lower = child.bufferedPosition()

            if (lower == Long.MIN_VALUE) continue

            min = lower.coerceAtMost(min)
        }

        return if (min == Long.MAX_VALUE) Long.MIN_VALUE else min
    }

    override fun continueLoading(positionUs: Long): Boolean {
        var result = false
        var changeRate: Boolean

        // Repeats passes while any child makes progress, and stops once every child reports
        // MIN_VALUE. The method returns true if any pass made progress.
        do {
            val min = nextLoadPosition()
            if (min == Long.MIN_VALUE) break

            @Suppress("UNCHECKED_CAST")
            val children = delegate as Array<MediaLoader>

            changeRate = false

            for (child in children) {
                val lower = child.nextLoadPosition()

                // A child is advanced if it holds the overall minimum or has fallen to or behind
                // positionUs. Example: with positionUs 1000 and children at 800 and 2000, only the
                // first is advanced.
                if (lower == min || (lower != Long.MIN_VALUE && lower <= positionUs)) {
                    changeRate = changeRate or child.continueLoading(positionUs)
                }
            }

            result = result or changeRate
        } while (changeRate)

        return result
    }

    /**
     * Passes the position to every child in array order.
     */
    override fun reevaluateBuffer(positionUs: Long) {
        @Suppress("UNCHECKED_CAST")
        val children = delegate as Array<MediaLoader>

        for (child in children) {
            child.reevaluateBuffer(positionUs)
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 11 prints the wrapped ContentInfo; every other kind uses Object's default text.
            11 -> {
                val contentInfo = delegate as ContentInfo?

                "ContentInfoCompat{$contentInfo}"
            }

            else -> {
                super.toString()
            }
        }
    }

    /**
     * Hands the input to the delegate Transformer and returns its result unchanged.
     */
    override fun handle(input: HandlerInput): Any? {
        return (delegate as Transformer).invoke(input)
    }

    /**
     * This getter and the next two read from the wrapped ContentInfo and fail if delegate is null
     * or of another type.
     */
    override fun getSource(): Int {
        return (delegate as ContentInfo).source
    }

    override fun getFlags(): Int {
        return (delegate as ContentInfo).flags
    }

    override fun getClip(): ClipData? {
        return (delegate as ContentInfo).clip
    }

    /**
     * Unlike the other getters, this returns null when delegate is null.
     */
    override fun getContentInfo(): ContentInfo? {
        return delegate as ContentInfo?
    }

    /**
     * The collected bidding token is reported as a successful signal.
     */
    override fun onBiddingTokenCollected(token: String) {
        (delegate as SignalCallbacks).onSuccess(token)
    }

    /**
     * A fixed list that does not depend on delegate.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    /**
     * The delegate factory returns an untyped object, and castTo gives it the provider boundary
     * interface.
     */
    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface? {
        return FileUtils.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface?
    }

    override fun getStatics(): StaticsBoundaryInterface? {
        return FileUtils.castTo(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface?
    }

    /**
     * Returns the factory's feature list directly, with no cast.
     */
    override fun getProviderFeatures(): Array<String?>? {
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface? {
        return FileUtils.castTo(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface?
    }

    /**
     * Playback failures are only logged; no callback is forwarded.
     */
    override fun onAdFailedToPlay(p0: BaseAd, adError: VungleError) {
        val error = VungleMediationAdapter.getAdError(adError)
        Log.w(VungleMediationAdapter.TAG, error.toString())
    }

    /**
     * Impression, start and end events from Vungle are ignored.
     */
    override fun onAdImpression(p0: BaseAd) {
    }

    override fun onAdStart(p0: BaseAd) {
    }

    override fun onAdEnd(p0: BaseAd) {
    }

    /**
     * Kind 20 reports opened and then impression, and only when a callback is present. Any other
     * kind reports only the impression on the native ad.
     */
    override fun onAdShowed() {
        when (kind) {
            20 -> {
                val ad = delegate as PangleAppOpenAd
                val callback = ad.adCallback
                if (callback != null) {
                    callback.onAdOpened()
                    ad.adCallback!!.reportAdImpression()
                }
            }

            else -> {
                val callback = (delegate as PangleNativeAd).adCallback
                callback?.reportAdImpression()
            }
        }
    }

    /**
     * Only kind 20 forwards dismissal, to the app-open callback. Other kinds do nothing.
     */
    override fun onAdDismissed() {
        when (kind) {
            20 -> {
                val callback = (delegate as PangleAppOpenAd).adCallback
                callback?.onAdClosed()
            }

            else -> {
            }
        }
    }
}
