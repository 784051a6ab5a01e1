package app.ads2

import android.os.SystemClock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 广告缓存门面
 */
object AdCacheStore {
    /**
     * cacheAds is keyed by ad unit id and guarded by cacheLock. cacheStore is guarded by
     * evictLock.
     */
    val cacheAds = HashMap<String, ArrayList<CacheAd>>()
    val cacheLock = ReentrantLock()

    // Strategy id to its ad units in waterfall order, recorded by SceneAdManager.loadAdUnit, so
    // a strategy's cached ads are found through its units.
    val adUnitOrders = HashMap<Int, List<AdUnit>>()
    val ordersLock = ReentrantLock()

    // Each unit's list without its expired ads (ActionFunction 27), then only the ads ready to
    // show (28): an Adx ad inside its interval since the last close is not ready.
    @Suppress("UNCHECKED_CAST")
    private fun cachedAdsOf(strategyId: Int): List<CacheAd> {
        val units = ordersLock.withLock { adUnitOrders[strategyId] }.orEmpty()
        return cacheLock.withLock { units.flatMap { (app.coroutine.ActionFunction(27)(it.id) as List<CacheAd>?).orEmpty() } }
            .filter { app.coroutine.ActionFunction(28)(it) == true }
    }

    @JvmStatic
    fun addToCache(cacheAd: CacheAd) {
        cacheLock.withLock {
            cacheAds.getOrPut(cacheAd.adUnitId) { arrayListOf() }.add(cacheAd)
        }
    }

    fun hasCachedAd(cacheKey: Int): Boolean {
        // The list is read under the lock. Expiry is checked after the lock is released.
        return cachedAdsOf(cacheKey).any { !isExpired(it) }
    }

    /**
     * 获取并移除一个未过期的缓存广告
     */
    fun pollCachedAd(cacheKey: Int): CacheAd? {
        val filterCacheAds = cachedAdsOf(cacheKey).asSequence().filterNot { isExpired(it) }

        // The highest-priority unexpired ad by compareByPriority is taken. An empty or fully
        // expired list returns null.
        val target = filterCacheAds.sortedWith { x: CacheAd, y: CacheAd ->
            x.compareByPriority(y)
        }.firstOrNull()
        if (target != null) {
            cacheLock.withLock {
                cacheAds[target.adUnitId]?.remove(target)
            }
            return target
        }
        return null
    }

    /**
     * 广告是否过期(3000秒)
     */
    fun isExpired(cacheAd: CacheAd): Boolean {
        val now = SystemClock.elapsedRealtime()
        // 3_000_000 ms is 3000 s, or 50 minutes after the ad loaded successfully.
        return now - cacheAd.loadSuccessTimeInMillis > 3_000_000
    }
}
