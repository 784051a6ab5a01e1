/*
 * Keeps one cached ad and starts new-user preloads one at a time through a limiter gate.
 * loadAdForNewUser checks the switches and the cache, claims the gate, and hands the created
 * loader an AdHandler bound to this manager. checkCache removes an expired ad as it reads the
 * slot, so takeCachedAd never returns an expired ad.
 */
package app.ads2

import android.os.SystemClock
import app.adloader.AdLoader2
import app.event.LoadGate
import app.event.LockHolder
import java.util.concurrent.locks.ReentrantLock

class AdCacheManager {
    /**
     * Holds at most one ad, and null when empty. It is cleared when an ad expires or is taken.
     */
    val cache: LockHolder<CacheAd?> = LockHolder()
    /**
     * loadAdForNewUser claims this before a load and releases it only when the loader can't be
     * created.
     */
    val limiter: LoadGate = LoadGate()

    /**
     * Returns the ad only if checkCache reports it usable, then empties the slot so the same ad
     * isn't handed out twice.
     */
    fun takeCachedAd(): CacheAd? = if (checkCache().data == true) cache.get().also { cache.set(null) } else null

    /** Puts back an ad taken for a show that picked another one. */
    fun putBack(ad: CacheAd) = cache.set(ad)

    /**
     * Returns whether the slot holds an unexpired ad, plus a message naming the case. An expired
     * ad is removed as soon as it is found.
     */
    fun checkCache(): Extra {
        val ad = cache.value
        return when {
            ad == null -> {
                Extra(false, "No available cached ad")
            }

            AdCacheStore.isExpired(ad) -> {
                cache.set(null)
                Extra(false, "Has cached ad but it has expired")
            }

            else -> Extra(true, "There is a cached ad that is not expired: $ad")
        }
    }

    fun loadAdForNewUser(
        context: Any,
        adForNewUser: AdForNewUser,
        scene: Version?,
    ) {
        if (!isGlobalAdSwitchOn()) return
        // A switch value of -1 turns loading for new users off.
        if (adForNewUser.switch == -1) return

        val (available, msg) = checkCache()
        if (available == true) return

        val gate = limiter
        // only one load for new users may run at a time
        if (!gate.get() && gate.compareAndSet(false, true)) {
            when (adForNewUser.adType) {
                // interstitial
                1 -> {
                    // Type 1 needs a SceneContext and type 2 needs a SceneContext3. Any other
                    // context makes this cast throw ClassCastException.
                    val act = context as SceneContext
                    // elapsedRealtime counts from boot, not wall time. Each load gets a fresh
                    // session id.
                    val e = SessionAdParameter(
                        adUnitId = adForNewUser.adUnitId,
                        timeMillis = SystemClock.elapsedRealtime(),
                        network = adForNewUser.network,
                        sessionId = SessionIdGenerator.newSessionId(),
                        sceneName = adForNewUser.sceneName,
                        scene = scene,
                    )
                    when (val m = createRewardedInterstitialAd(adForNewUser.network, e)) {
                        is Failure -> {
                            // Releasing the gate lets a later call retry, since no load started.
                            gate.compareAndSet(true, false)
                        }
                        is Success -> {
                            // On success the gate stays claimed, so later calls return early until
                            // it is cleared.
                            val l = AdHandler(1, this, e)
                            val r = m.value as AdLoader2
                            r.load(act, l)
                        }
                    }
                }

                // rewarded
                2 -> {
                    val act = context as SceneContext3
                    val e = SessionAdEvent(
                        adUnitId = adForNewUser.adUnitId,
                        timeMillis = SystemClock.elapsedRealtime(),
                        network = adForNewUser.network,
                        sessionId = SessionIdGenerator.newSessionId(),
                        sceneName = adForNewUser.sceneName,
                        scene = scene
                    )
                    when (val m = createRewardedAd(adForNewUser.network, e)) {
                        is Failure -> {
                            gate.compareAndSet(true, false)
                        }
                        is Success -> {
                            val l = AdHandler(2, this, e)
                            val r = m.value as AdLoader2
                            r.load(act, l)
                        }
                    }
                }
            }
        }
    }

    companion object {
        val lock: ReentrantLock = ReentrantLock()
        /**
         * One slot per "network-adType" key, built once even when several threads reach it first.
         */
        val cacheLazy: Lazy<MutableMap<String, AdCacheManager>> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HashMap() }
    }
}
