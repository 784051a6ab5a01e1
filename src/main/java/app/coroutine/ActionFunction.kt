/*
 * Implements one (Any?) -> Any? function whose selector, fixed at construction, picks among
 * unrelated actions: a dispatcher cast, a pray card click handler, tagged string callbacks,
 * SqlCursor reads, attribution tracking with caching, ad cache pruning and readiness checks, and a
 * consent update. Each branch casts p1 to the type it needs, so a mismatched argument throws
 * ClassCastException, except selector 0, which gives null instead. Branches run only for side
 * effects return Unit.
 */
package app.coroutine

import app.ads2.ActivityContext
import app.ads2.ActivityScene
import app.ads2.ActivitySceneHolder
import app.ads2.AdCacheStore
import app.ads2.AdEventBase
import app.ads2.PlatformAdmobSharingAdPollParameter
import app.ads2.AdmobSharingAdUnit
import app.ads2.AdStorageKey
import app.ads2.AttributionNetworkAnalyzer
import app.ads2.CacheAd
import app.ads2.ConfigMarker2
import app.ads2.ConsentInitializer
import app.ads2.ExpiredCacheAdFilter
import app.ads2.ExpiredCacheAdPredicate
import app.ads2.GetRevenueSum
import app.ads2.NativeTemplateHolder
import app.ads2.getPlatform
import app.ads2.logEvent
import app.base.AnalyticsTracker
import app.chat.MultiActionSupplier
import app.cash.sqldelight.db.SqlCursor
import android.view.View
import com.garbetro.lannbible.module.pray.PrayActivity
import kotlin.concurrent.withLock

// One function object shared by many small lambdas; the selector picks the branch.
class ActionFunction(val selector: Int): (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (selector) {
        // Used as the key factory of ContinuationDispatcher.key: gives back the element itself
        // when it is a ContinuationDispatcher, otherwise null.
        0 -> p1 as? ContinuationDispatcher

        2 -> {
            val view = p1 as View
            // The click is logged before PrayActivity is started from the clicked view's context
            // with an empty string argument.
            AnalyticsTracker.logEvent(30, "chat_pray_card_click", null, null, null)
            PrayActivity.start(view.context, "")
            Unit
        }

        3, 4 ->(p1 as (String) -> Unit).invoke("adExtraInfo")

        5 -> GetRevenueSum(p1 as Double)

        // Reads column 0 as a Long; a null value in that column throws NullPointerException.
        6, 10 -> (p1 as SqlCursor).getLong(0)!!

        7, 8 -> (p1 as (String) -> Unit).invoke("AdLimitShowInfo")
        9 -> (p1 as (String) -> Unit).invoke("AdLimitShowInfo")

        11 -> {
            // The value is tracked whether it is null, empty or not, but only a non-empty value is
            // written to the cache; selectors 12 to 14 follow the same pattern with their own
            // names, flag and storage key.
            AttributionNetworkAnalyzer("getAttributionNetworkAsync", p1 as String?, 1).trackSoldavanAnalyzer()
            (p1 as String?)?.takeIf { it.isNotEmpty() }?.let {
                getPlatform().cache.setString(AdStorageKey.SoldavanAdjustAttributionNetworkSync, it)
            }
            Unit
        }

        12 -> {
            AttributionNetworkAnalyzer("readjustAttributionNetworkWhenStartup", p1 as String?, 1).trackSoldavanAnalyzer()
            (p1 as String?)?.takeIf { it.isNotEmpty() }?.let {
                getPlatform().cache.setString(AdStorageKey.SoldavanAdjustAttributionNetworkSync, it)
            }
            Unit
        }

        13 -> {
            // The campaign branches, 13 and 14, pass 0 where the network branches pass 1, and
            // store under the campaign key.
            AttributionNetworkAnalyzer("readjustAttributionCampaignWhenStartup", p1 as String?, 0).trackSoldavanAnalyzer()
            (p1 as String?)?.takeIf { it.isNotEmpty() }?.let {
                getPlatform().cache.setString(AdStorageKey.SoldavanAdjustAttributionCampaignSync, it)
            }
            Unit
        }

        14 -> {
            AttributionNetworkAnalyzer("getAttributionCampaignAsync", p1 as String?, 0).trackSoldavanAnalyzer()

            (p1 as String?)?.takeIf { it.isNotEmpty() }?.let {
                getPlatform().cache.setString(AdStorageKey.SoldavanAdjustAttributionCampaignSync, it)
            }
            Unit
        }

       // True for any switch value other than -1.
       15 -> (p1 as AdmobSharingAdUnit).switch != -1

       16 -> (p1 as Pair<*, *>).run {
           val sharingUnit = first as AdmobSharingAdUnit
           val ad = second as AdEventBase
           // Builds a cache entry from the ad, the ad unit id read from its session, 0, and the
           // sharing unit's number.
           CacheAd(
               ad,
               ad.getAdSession().adUnitId,
               0,
               sharingUnit.number)
       }

       // Selectors 17 to 20 build the same poll parameter, each from the activity of a different
       // holder type.
       17 -> PlatformAdmobSharingAdPollParameter((p1 as ActivitySceneHolder).activity)

       18 -> PlatformAdmobSharingAdPollParameter((p1 as ActivityScene).activity)

       19 -> PlatformAdmobSharingAdPollParameter((p1 as ActivityContext).activity)

       20 -> PlatformAdmobSharingAdPollParameter((p1 as NativeTemplateHolder).activity)

       21 -> (p1 as String).trim()

       22 -> (p1 as String).isEmpty()

       // Matching is exact and case-sensitive: "i" gives 1, "n" gives 3, "r" gives 2, and any
       // other string, including an empty one, gives null.
       23 -> (p1 as String).let { key->
           when(key){
               "i"->1
               "n"->3
               "r"->2
               else->null
           }
       }

       24 ->  (p1 as CacheAd).let {
           AdCacheStore.isExpired(it)
       }

       25 -> (p1 as CacheAd).let {
           AdCacheStore.isExpired(it)
       }

       26 -> (p1 as String).let { adUnitId ->
           AdCacheStore.cacheLock.withLock {
               // Holding cacheLock keeps the lookup and the in-place removal together against
               // other holders of the lock; the same pruned list is returned, or null when the
               // unit has no list.
               val adCacheList = AdCacheStore.cacheAds[adUnitId]
               adCacheList?.removeAll(ExpiredCacheAdPredicate)
               adCacheList
           }
       }

       27 -> (p1 as String).let { adUnitId ->
           AdCacheStore.cacheLock.withLock {
               val adCacheList = AdCacheStore.cacheAds[adUnitId]
               // Same as selector 26 except that entries are pruned with ExpiredCacheAdFilter.
               adCacheList?.removeAll(ExpiredCacheAdFilter)
               adCacheList
           }
       }

       28 -> (p1 as CacheAd).let {
            it.ad.isReady()
       }

        else -> (p1 as ConfigMarker2).let{
            // Selectors not matched above, such as 1 or anything over 28, land here and require a
            // ConfigMarker2; the event is logged before the consent update is requested.
            logEvent("ConsentManagementPlatform", MultiActionSupplier(it, 6))
            ConsentInitializer.requestConsentInfoUpdate(it)
            Unit
        }
    }
}
