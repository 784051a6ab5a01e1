/*
 * Predicate that is true when AdCacheStore judges the cached ad expired.
 */
package app.ads2

object ExpiredCacheAdPredicate : (CacheAd) -> Boolean {
    override fun invoke(p1: CacheAd): Boolean {
        return AdCacheStore.isExpired(p1)
    }
}
