package app.ads2

/**
 * An ad taken from one of the caches as a show candidate. The kind names its source; a candidate
 * that loses (markDone) goes back there. 0 AdMob sharing (AdStore), 1 the scene's backup cache,
 * 2/7 CeilAdPool, 3/8 FloorLoadStrategy, 4/9 SharedFloorAdPool, 5/10 SharedCeilAdPool,
 * 6 the notification-splash slot, 11 the strategy's own cache, 12 a new-user slot (the value is
 * the pair of slot and ad). None of them reloads after the show.
 */
class AdCacheTask(private val value: Any, private val kind: Int) : PrioritizedAdItem {
    override fun getState(): CacheAd = if (kind == 12) (value as Pair<*, *>).second as CacheAd else value as CacheAd

    override fun markDone() {
        val ad = state
        when (kind) {
            0 -> AdStore.putBack(ad)
            1 -> CacheAdManager.cacheAd(ad)
            2, 7 -> CeilAdPool.INSTANCE.putBack(ad)
            3, 8 -> FloorLoadStrategy.INSTANCE.putBack(ad)
            4, 9 -> SharedFloorAdPool.INSTANCE.putBack(ad)
            5, 10 -> SharedCeilAdPool.INSTANCE.putBack(ad)
            6 -> SplashAdPreloader.cacheHolder.set(ad)
            12 -> ((value as Pair<*, *>).first as AdCacheManager).putBack(ad)
            else -> AdCacheStore.addToCache(ad)
        }
    }

    override fun isCancelled(): Boolean = false

    override fun isExpired(): Boolean = false

    override fun compareTo(other: Any?): Int = compareWith(this, other as PrioritizedAdItem)
}
