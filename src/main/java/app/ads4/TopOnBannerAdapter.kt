/*
 * Collects many unrelated callbacks and helpers behind one object whose four untyped fields are
 * cast to whatever each member expects, so an instance works only with the members whose slot
 * types it was filled for. The TopOn banner callbacks read the ad view from listenerEntry, the
 * loader from errorHandler, the wrapper from lifecycleState and the load listener from
 * impressionListener. They turn load, refresh, show, click and close events into loader reports
 * and listener calls. Other members build a rollout assignment, sort a dependency graph, run
 * one-time database initialization, run a Room note query, set up ViewPager2 paging actions and
 * build a banner factory from providers.
 */
package app.ads4

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat as AccessibilityAction
import androidx.core.view.ViewCompat
import app.ads.anythink.toAdPaidInfo
import app.chat.MultiActionSupplier
import app.ads2.logEvent
import app.ads2.AdLoadListener3
import app.ads2.BaseAdRequest
import app.ads2.Version
import app.ads2.AdLoadTask
import X.DatabaseSession
import X.LoadBlock
import X.LoadResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import androidx.core.view.accessibility.AccessibilityViewCommand
import ads.adapter.BannerAdLoader
import ads.adapter.BannerAdWrapper
import app.ads.anythink.BannerErrorLogAction
import app.ads.anythink.BannerEventLogAction
import app.adloader.AdLoader2
import com.google.firebase.remoteconfig.interop.rollouts.RolloutAssignment
import androidx.collection.SimpleArrayMap
import javax.inject.Provider
import androidx.core.view.accessibility.AccessibilityViewCommand as AdActionHandler
import k2.AdRequestCache
import k2.BannerAdFactory
import app.attribution.AdConfigStore
import n2.AdServiceProvider
import p7.AdPreloadManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.viewpager2.widget.ViewPager2
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.preload.PreloadCallback
import com.google.android.gms.ads.preload.PreloadConfiguration

// Shared holder whose four slots take a different meaning depending on which member is used.
class TopOnBannerAdapter(
    @JvmField var listenerEntry: Any?,
    @JvmField var errorHandler: Any?,
    @JvmField var lifecycleState: Any?,
    @JvmField var impressionListener: Any?,
) :
    PreloadCallback,
    ATBannerListener,
    Provider<Any> {

    /**
     * Leaves all four slots null so they can be filled afterwards, which suits the builder use
     * where build() names every slot still unset.
     */
    constructor() : this(null, null, null, null)

    /**
     * As a builder, the slots hold the rollout variant, parameter key, parameter value and
     * template version; each null slot appends its name, so with only the key and version unset
     * the exception reads "Missing required properties: parameterKey templateVersion".
     */
    fun build(): RolloutAssignment {
        var missing: String
        // The first check assigns rather than appends, seeding the message string that later
        // checks extend.
        if (listenerEntry as RolloutVariant? == null) {
            missing = " rolloutVariant"
        } else {
            missing = ""
        }
        if (errorHandler as String? == null) {
            missing = missing + " parameterKey"
        }
        if (lifecycleState as String? == null) {
            missing = missing + " parameterValue"
        }
        if (impressionListener as Long? == null) {
            missing = missing + " templateVersion"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return RolloutAssignment(
            listenerEntry as RolloutVariant,
            errorHandler as String,
            lifecycleState as String,
            impressionListener as Long,
        )
    }

    // Depth-first visit appending each node after all of its dependencies.
    fun visit(node: Any?, sorted: ArrayList<Any?>, visiting: HashSet<Any?>) {
        // A node already placed has had its whole dependency subtree emitted, so it is skipped;
        // this also keeps shared dependencies from appearing twice.
        if (sorted.contains(node)) {
            return
        }
        // Meeting a node that is still on the current path means the walk reached it again through
        // its own dependencies.
        if (visiting.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visiting.add(node)
        // errorHandler maps a node to the list of nodes it depends on; a node with no entry is
        // treated as a leaf.
        val edges = (errorHandler as SimpleArrayMap<Any?, Any?>).get(node) as ArrayList<*>?
        if (edges != null) {
            val size = edges.size
            for (i in 0 until size) {
                visit(edges[i], sorted, visiting)
            }
        }
        // Leaving the path before appending keeps visiting equal to the recursion stack; appending
        // after the children gives dependencies-first order, e.g. A needing B and B needing C ends
        // the list C, B, A.
        visiting.remove(node)
        sorted.add(node)
    }

    /**
     * lifecycleState holds an optional task list and impressionListener the DatabaseSession; with
     * no tasks the data is read directly, otherwise through the coordinator's lock with a
     * LoadBlock carrying this object, and either result goes to the session cache's update.
     */
    suspend fun initialize() {
        val initTasks = lifecycleState as List<*>?
        val store = impressionListener as DatabaseSession
        val data: LoadResult
        if (initTasks == null || initTasks.isEmpty()) {
            data = DatabaseSession.readData(store, false) as LoadResult
        } else {
            val coordinator = store.coordinator()
            data = coordinator.lock(LoadBlock(store, this, null)) as LoadResult
        }
        (impressionListener as DatabaseSession).cache.update(data)
    }

    /**
     * Hides the inner RecyclerView from accessibility so the ViewPager2 in impressionListener is
     * the node presented, raising an AUTO pager to YES; lifecycleState is overwritten with a new
     * ScrollAccessibilityDelegate bound to this object.
     */
    fun onInitialize(recyclerView: RecyclerView) {
        recyclerView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        lifecycleState = ScrollAccessibilityDelegate(this, 1)
        val pager: View = impressionListener as ViewPager2
        if (pager.importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            pager.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    /**
     * listenerEntry must be the RoomDatabase; the three placeholders are bound in order, with
     * chapter and rowId widened to Long, and CoroutinesRoom runs MarkQuery outside a transaction
     * with a cancellation signal tied to the coroutine.
     */
    suspend fun findNote(bookId: String, chapter: Int, rowId: Int): Any? {
        val query = RoomSQLiteQuery.acquire(
            "select * from note where bookId=? and chapter=? and rowId=?",
            3,
        )
        query.bindString(1, bookId)
        query.bindLong(2, chapter.toLong())
        query.bindLong(3, rowId.toLong())
        val signal = DBUtil.createCancellationSignal()
        val callable = MarkQuery(this, query, 2)
        return CoroutinesRoom.execute(listenerEntry as RoomDatabase, false, signal!!, callable)
    }

    // Runs initialize() at most once, guarded by the mutex.
    suspend fun runIfNeeded() {
        // Fast path that skips locking once the deferred in errorHandler has completed.
        if ((errorHandler as CompletableDeferred<Unit>).isCompleted) {
            return
        }
        val mutex = listenerEntry as Mutex
        mutex.lock()
        try {
            // Checked again under the lock because another caller may have finished initialize()
            // while this one waited on listenerEntry's mutex.
            if (!(errorHandler as CompletableDeferred<Unit>).isCompleted) {
                initialize()
                (errorHandler as CompletableDeferred<Unit>).complete(Unit)
            }
        } finally {
            // Unlocking in finally frees the mutex even when initialize() throws; the deferred
            // then stays incomplete, so a later call retries.
            mutex.unlock(null)
        }
    }

    /**
     * Rebuilds paging actions for the ViewPager2 in impressionListener; all four are removed
     * first, so a pager with no adapter, no items or user input disabled ends with none.
     * listenerEntry is the forward command and errorHandler the backward one.
     */
    fun updatePageActions() {
        var previousActionId = android.R.id.accessibilityActionPageLeft
        val pager = impressionListener as ViewPager2
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageLeft)
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageRight)
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageUp)
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageDown)
        if (pager.adapter == null) {
            return
        }
        val itemCount = pager.adapter!!.itemCount
        if (itemCount == 0) {
            return
        }
        if (!pager.isUserInputEnabled) {
            return
        }
        val orientation = pager.orientation
        val previousCommand = errorHandler as AdActionHandler
        val nextCommand = listenerEntry as AccessibilityViewCommand
        if (orientation == 0) {
            // Direction 1 is right-to-left, where the next page lies to the left, so the next and
            // previous action ids swap; on page 0 of 3 left-to-right only PageRight is offered.
            val isRtl = pager.layoutDirection == 1
            val nextActionId =
                if (isRtl) android.R.id.accessibilityActionPageLeft else android.R.id.accessibilityActionPageRight
            if (isRtl) {
                previousActionId = android.R.id.accessibilityActionPageRight
            }
            // Forward is offered only when a later page exists and back only when an earlier one
            // does, so the last page gets no forward action.
            if (pager.currentItem < itemCount - 1) {
                ViewCompat.replaceAccessibilityAction(pager, AccessibilityAction(nextActionId, null), null, nextCommand)
            }
            if (pager.currentItem > 0) {
                ViewCompat.replaceAccessibilityAction(pager, AccessibilityAction(previousActionId, null), null, previousCommand)
            }
        } else {
            // Vertical pagers use PageDown for the next page and PageUp for the previous one.
            if (pager.currentItem < itemCount - 1) {
                ViewCompat.replaceAccessibilityAction(
                    pager,
                    AccessibilityAction(android.R.id.accessibilityActionPageDown, null),
                    null,
                    nextCommand,
                )
            }
            if (pager.currentItem > 0) {
                ViewCompat.replaceAccessibilityAction(
                    pager,
                    AccessibilityAction(android.R.id.accessibilityActionPageUp, null),
                    null,
                    previousCommand,
                )
            }
        }
    }

    /**
     * The first three slots are providers resolved to the Context, AdConfigStore and
     * AdRequestCache that BannerAdFactory takes, so each call yields a new factory.
     */
    override fun get(): Any {
        val context = (listenerEntry as Provider<*>).get() as Context
        val configStore = (errorHandler as Provider<*>).get() as AdConfigStore
        val requestCache = (lifecycleState as Provider<*>).get() as AdRequestCache
        (impressionListener as Provider<*>).get() as AdServiceProvider
        return BannerAdFactory(context, configStore, requestCache)
    }

    /**
     * Maps the preload format to the numeric code AdPreloadManager takes, passed with the Version
     * in lifecycleState and the entry list in impressionListener.
     */
    override fun onAdsAvailable(preloadConfig: PreloadConfiguration) {
        val adUnitId = preloadConfig.adUnitId
        // Interstitial and rewarded interstitial share code 1; any format outside these six
        // throws.
        val adManagerFormat = when (preloadConfig.adFormat) {
            AdFormat.BANNER -> 5
            AdFormat.INTERSTITIAL -> 1
            AdFormat.REWARDED -> 2
            AdFormat.REWARDED_INTERSTITIAL -> 1
            AdFormat.NATIVE -> 3
            AdFormat.APP_OPEN_AD -> 4
            else -> throw NoWhenBranchMatchedException()
        }
        val version = lifecycleState as Version
        val entries = impressionListener as List<*>
        (errorHandler as AdPreloadManager).notifyAvailable(version, entries, adUnitId, adManagerFormat)
    }

    override fun onAdsExhausted(preloadConfig: PreloadConfiguration) {
        // Here listenerEntry holds the log tag, and the exhausted config is wrapped for logEvent.
        val action = MultiActionSupplier(preloadConfig, 2)
        logEvent(listenerEntry as String, action)
    }

    /**
     * Auto-refresh failures get the same handling as first-load failures apart from the log
     * action's second argument.
     */
    override fun onBannerAutoRefreshFail(error: AdError?) {
        logEvent("TopOnBannerAdLoader", BannerErrorLogAction(error, 1))
        // TopOn gives the code as a string; a missing error or non-numeric code falls back to
        // -1016, e.g. "3001" gives 3001 and "abc" gives -1016.
        val errorCode = error?.code?.toIntOrNull() ?: -1016
        val errorMessage = error?.desc.orEmpty()
        val loader: AdLoader2 = errorHandler as BannerAdLoader
        // The loader is told first, with its request's scene, then the load listener.
        loader.reportFailure(errorCode, errorMessage, (loader.holder as BaseAdRequest).scene)
        (impressionListener as AdLoadListener3).onAdFailedToLoad(errorCode, errorMessage)
    }

    /**
     * A refresh is handled as a fresh load, with the same reporting and onAdLoaded as
     * onBannerLoaded, but with info passed in by TopOn.
     */
    override fun onBannerAutoRefreshed(info: ATAdInfo?) {
        // Absent info yields firm id -1, an empty placement id and a null eCPM.
        val networkFirmId = info?.networkFirmId ?: -1
        val adCreative = info?.networkPlacementId.orEmpty()
        val loader: AdLoader2 = errorHandler as BannerAdLoader
        val creative =
            if (info != null) info.toAdPaidInfo(loader.holder as BaseAdRequest).eCPM else null
        loader.reportSuccess(networkFirmId, adCreative, creative, (loader.holder as BaseAdRequest).scene)
        val banner = lifecycleState as BannerAdWrapper
        // firmId is set before onAdLoaded so the listener sees the network that served this ad.
        banner.firmId = networkFirmId
        (impressionListener as AdLoadListener3).onAdLoaded(banner)
    }

    /**
     * Click tracking uses -1 and an empty placement id when info is absent, then forwards the
     * click to the wrapper's listener.
     */
    override fun onBannerClicked(info: ATAdInfo?) {
        logEvent("TopOnBannerAdLoader", BannerEventLogAction(info, 2))
        val banner = lifecycleState as BannerAdWrapper
        banner.trackAdClick(
            info?.networkFirmId ?: -1,
            info?.networkPlacementId.orEmpty(),
        )
        banner.listener.onAdClicked()
    }

    /**
     * Logs the close, then the wrapper and the loader are notified, in that order.
     */
    override fun onBannerClose(info: ATAdInfo?) {
        logEvent("TopOnBannerAdLoader", BannerEventLogAction(info, 0))
        val bannerView: View = listenerEntry as ATBannerView
        // Detaches the banner view so the closed ad leaves the layout; a view with no parent is
        // left alone.
        if (bannerView.parent != null) {
            val parent = bannerView.parent
            (parent as ViewGroup).removeView(bannerView)
        }
        (lifecycleState as BannerAdWrapper).onAdClosedTopOn(info)
        (errorHandler as BannerAdLoader).notifyClosed()
    }

    override fun onBannerFailed(error: AdError?) {
        logEvent("TopOnBannerAdLoader", BannerErrorLogAction(error, 0))
        val errorCode = error?.code?.toIntOrNull() ?: -1016
        val errorMessage = error?.desc.orEmpty()
        val loader: AdLoader2 = errorHandler as BannerAdLoader
        loader.reportFailure(errorCode, errorMessage, (loader.holder as BaseAdRequest).scene)
        (impressionListener as AdLoadListener3).onAdFailedToLoad(errorCode, errorMessage)
    }

    override fun onBannerLoaded() {
        // This callback gets no info, so it reads the top ad's info from the banner view; a null
        // result takes the same defaults as a refresh.
        val info = (listenerEntry as ATBannerView).checkAdStatus().getATTopAdInfo()
        val networkFirmId = info?.networkFirmId ?: -1
        val adCreative = info?.networkPlacementId.orEmpty()
        val loader: AdLoader2 = errorHandler as BannerAdLoader
        val creative =
            if (info != null) info.toAdPaidInfo(loader.holder as BaseAdRequest).eCPM else null
        loader.reportSuccess(networkFirmId, adCreative, creative, (loader.holder as BaseAdRequest).scene)
        val banner = lifecycleState as BannerAdWrapper
        banner.firmId = networkFirmId
        (impressionListener as AdLoadListener3).onAdLoaded(banner)
    }

    /**
     * Records the show on the wrapper first, then reports the impression through the wrapper's
     * listener.
     */
    override fun onBannerShow(info: ATAdInfo?) {
        logEvent("TopOnBannerAdLoader", BannerEventLogAction(info, 1))
        val banner = lifecycleState as BannerAdWrapper
        banner.trackAdShow(
            info?.networkFirmId ?: -1,
            info?.networkPlacementId.orEmpty(),
        )
        banner.listener.onAdImpression()
    }
}

/** Closing a banner releases the loader's view (AdLoadTask.run). */
private fun AdLoadTask.notifyClosed() = run()
