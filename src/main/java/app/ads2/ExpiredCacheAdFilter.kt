/*
 * Function object that reports whether a cached ad has expired, as AdCacheStore judges it.
 */
package app.ads2

object ExpiredCacheAdFilter : (CacheAd) -> Boolean {
    override fun invoke(p1: CacheAd): Boolean {
        return AdCacheStore.isExpired(p1)
    }
}
