/*
 * Shared pool of cached ads guarded by one lock. Each query first appends the preloaded ads of the
 * asked types from PreloadUtils in shuffled order, then reads a copy of the pool under the lock.
 * pollAd removes the ad it returns, and putBack adds one back.
 */
package app.ads2

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal object AdStore {
    private val ads: MutableList<CacheAd> = ArrayList()
    private val lock: ReentrantLock = ReentrantLock()

    /**
     * After adding ads of types 1, 2 and 4, counts every pooled ad that passes freqFilter. Unless
     * ignoreCooling is set, only ads whose number is 3 are counted.
     */
    fun countAds(
        condition: PlatformAdmobSharingAdPollParameter,
        ignoreCooling: Boolean,
        freqFilter: (CacheAd) -> Boolean,
    ): Int {
        // interstitial, rewarded, app open
        fillAds(condition, 1, 2, 4)
        lock.withLock {
            return ads.toMutableList().run {
                filter {
                    ignoreCooling || it.number == 3
                }
            }.run {
                filter(freqFilter)
            }.size
        }
    }

    fun pollAd(
        parameter: PlatformAdmobSharingAdPollParameter,
        vararg types: Int,
    ): CacheAd? {
        fillAds(parameter, *types)
        lock.withLock {
            val ad = ads.toMutableList().run {
                // Takes the first match in pool order: older ads come first, and newly appended
                // ones are shuffled.
                filter { it.ad.adNumber in types }
            }.run {
                firstOrNull()
            }
            // Removes that instance so it can't be polled again.
            ad?.let(ads::remove)
            return ad
        }
    }

    /** Puts back an ad taken for a show that picked another one. */
    fun putBack(ad: CacheAd) {
        lock.withLock { ads.add(ad) }
    }

    fun fillAds(parameter: PlatformAdmobSharingAdPollParameter, vararg types: Int) {
        lock.withLock {
            // toSet drops repeated types, and types whose list is null are skipped.
            types.toSet().map { type ->
                type to PreloadUtils.loadSceneList(parameter, type)
            }.filter { (_, list) ->
                list != null
            }.flatMap { (_, list) ->
                list!! as List<CacheAd>
            }.shuffled()
                .run(ads::addAll)
        }
    }
}
