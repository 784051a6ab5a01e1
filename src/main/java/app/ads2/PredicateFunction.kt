/*
 * One class acts as many single-argument functions, with kind choosing which one. Each call casts
 * its argument to the type that kind expects, so a wrong type throws ClassCastException. Most
 * kinds test a CacheAd's ad number or expiry. A few work on strings, ints or backup ad units, and
 * kind 16 triggers refresh and preload work.
 */
package app.ads2

import android.app.Activity

internal class PredicateFunction(
    private val kind: Int
) : (Any) -> Any? {
    /**
     * Any kind outside 0 to 28 falls to the else branch.
     */
    override fun invoke(p1: Any): Any? = when (kind) {
        0 -> (p1 as Activity)::class.java.name
        // Kinds 1, 2 and 15 accept ad numbers 1, 2 and 3. Kinds 3 to 10 and 14 accept 1 and 3.
        // Kinds 11 to 13 accept only 3.
        1 -> (p1 as CacheAd).ad.let { it.adNumber == 3 || it.adNumber == 1 || it.adNumber == 2 }
        2 -> (p1 as CacheAd).ad.let { it.adNumber == 3 || it.adNumber == 1 || it.adNumber == 2 }
        3 -> (p1 as CacheAd).ad.let { it.adNumber == 3 || it.adNumber == 1 }
        4 -> (p1 as CacheAd).ad.let { it.adNumber == 3 || it.adNumber == 1 }
        5 -> (p1 as CacheAd).ad.let { it.adNumber == 3 || it.adNumber == 1 }
        6 -> (p1 as CacheAd).ad.let { it.adNumber == 3 || it.adNumber == 1 }
        7 -> (p1 as CacheAd).ad.let { it.adNumber == 3 || it.adNumber == 1 }
        8 -> (p1 as CacheAd).ad.let { it.adNumber == 3 || it.adNumber == 1 }
        9 -> (p1 as CacheAd).ad.let { it.adNumber == 3 || it.adNumber == 1 }
        10 -> (p1 as CacheAd).ad.let { it.adNumber == 3 || it.adNumber == 1 }
        11 -> (p1 as CacheAd).ad.adNumber == 3
        12 -> (p1 as CacheAd).ad.adNumber == 3
        13 -> (p1 as CacheAd).ad.adNumber == 3
        14 -> (p1 as CacheAd).ad.let { it.adNumber == 3 || it.adNumber == 1 }
        15 -> (p1 as CacheAd).ad.let { it.adNumber == 3 || it.adNumber == 1 || it.adNumber == 2 }
        16 -> {
            // Only true triggers work. Both shared ad pools refresh, then a splash preload runs if
            // the config gives a non-empty notification splash scene name. The result is always
            // Unit.
            if (p1 as Boolean) {
                SharedCeilAdPool.INSTANCE.refresh()
                SharedFloorAdPool.INSTANCE.refresh()
                val sceneName = SoldavanConfigLoader.getConfig()?.notificationSplashAd?.showAdSceneName
                if (!sceneName.isNullOrEmpty()) {
                    SplashAdPreloader.preload2(SceneContext(getPlatform().application, sceneName))
                }
            }
            Unit
        }
        17 -> (p1 as String).trim().toString()
        18 -> (p1 as String).isEmpty()
        19 -> (p1 as String).toIntOrNull()
        20 -> isFullscreenAdType(p1 as Int)
        21 -> (p1 as String).trim().toString()
        22 -> parseIntLongPair(p1 as String)
        23 -> AdCacheStore.isExpired(p1 as CacheAd)
        24 -> AdCacheStore.isExpired(p1 as CacheAd)
        // Kind 25 ignores its argument and always returns true.
        25 -> true
        26 -> AdCacheStore.isExpired(p1 as CacheAd)
        27 -> AdCacheStore.isExpired(p1 as CacheAd)
        28 -> (p1 as SpecificAdSceneCacheBackupAdUnit).switch != -1
        else -> {
            val unit = p1 as SpecificAdSceneCacheBackupAdUnit
            // Accepted only when the id is non-empty and the network is 26, 5 or 2.
            unit.id.isNotEmpty() && (unit.network == 26 || unit.network == 5 || unit.network == 2)
        }
    }
}
