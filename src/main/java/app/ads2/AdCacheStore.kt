package app.ads2

import android.os.SystemClock
import cache.CacheFactory
import cache.CachePolicy
import cache.KeyedCache
import cachelog.CacheLogger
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

    val cacheStore = KeyedCache<Int, List<CacheAd>>().apply {
        factory = CacheFactory.DEFAULT
        policy = CachePolicy.DEFAULT
        logger = CacheLogger.NONE
        resize(6)
    }
    val evictLock = ReentrantLock()


    /**
     * 将广告对象添加到广告缓存队列
     */
    fun addToCache(cacheAd: CacheAd) {
        cacheLock.withLock {
            cacheAds.getOrPut(cacheAd.adUnitId) { arrayListOf() }.add(cacheAd)
        }
    }

    fun hasCachedAd(cacheKey: Int): Boolean {
        return evictLock.withLock {
            // The list is read under the lock. Expiry is checked after the lock is released.
            cacheStore.get(cacheKey).orEmpty()
        }.any { !isExpired(it) }
    }

    /**
     * 获取并移除一个未过期的缓存广告
     */
    fun pollCachedAd(cacheKey: Int): CacheAd? {
        val filterCacheAds = evictLock.withLock {
            cacheStore.get(cacheKey).orEmpty()
        }.asSequence().filterNot { isExpired(it) }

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
