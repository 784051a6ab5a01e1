package app.ads2

import android.os.SystemClock
import app.adloader.AdLoader2
import app.ads.AdTrackerBase
import app.event.AtomicIntState
import app.event.LoadGate
import app.handlers.AdActionHandler
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * A pool of ads loaded ahead of any scene, which every scene's show may take from. Automation pools
 * (flags 0: ceil, floor) load the TopOn units of their automation config and fall back to its AdMob
 * units; shared pools (flags 1) load the units of their shared config. One round runs at a time;
 * a take, a closed ad or a refresh starts the next one.
 */
abstract class AdQueue(@JvmField val flags: Int) {
    /** True while a load round runs. */
    @JvmField
    val state = LoadGate()
    private val started = LoadGate()
    private val ads = ArrayList<CacheAd>()
    private val lock = ReentrantLock()
    private var roundStart = 0L

    abstract fun getSceneName(): String

    abstract fun getPriority(): Int

    /** How long a round may hold the pool before another may start; 0 waits for its end. */
    open fun getTimeoutMillis(): Long = 0L

    /**
     * Automation pools: the pair of the config version and their part of the automation config,
     * or why not. The Java pools return a Result's raw value: the pair, or its failure.
     */
    open fun resolveSceneConfig(): java.io.Serializable = UnsupportedOperationException("not an automation pool")

    /** Automation pools: consecutive load failures after which a unit is skipped. */
    open fun getFrequencyCap(): Int? = null

    /** Shared pools: the config version and the pool's shared config. */
    open fun getConfig(): Pair<Version?, Shared?>? = null

    fun reportEvent(message: () -> Any?) {
        logEvent(getSceneName(), message)
    }

    fun isTargetScene(sceneName: String): Boolean = sceneName == getSceneName()

    fun startOnce() {
        if (started.compareAndSet(false, true)) loadNext()
    }

    fun warmUp() = startOnce()

    fun onAdStateChanged() = loadNext()

    /** Drops expired ads, then loads. */
    fun refresh() {
        lock.withLock { ads.removeAll { AdCacheStore.isExpired(it) } }
        loadNext()
    }

    fun count(filter: (CacheAd) -> Boolean): Int =
        lock.withLock { ads.count { !AdCacheStore.isExpired(it) && filter(it) } }

    /** Takes the first unexpired ad of one of the types, by the cache's priority, and refills. */
    fun pollAdByType(vararg types: Int): CacheAd? {
        val ad = lock.withLock {
            ads.removeAll { AdCacheStore.isExpired(it) }
            ads.filter { it.ad.getAdNumber() in types }
                .sortedWith { x, y -> x.compareByPriority(y) }
                .firstOrNull()
                ?.also { ads.remove(it) }
        }
        if (ad != null) loadNext()
        return ad
    }

    /** Puts back an ad taken for a show that picked another one. */
    fun putBack(ad: CacheAd) {
        lock.withLock { ads.add(ad) }
    }

    fun loadNext() {
        val timeout = getTimeoutMillis()
        val now = SystemClock.elapsedRealtime()
        if (!state.compareAndSet(false, true) && (timeout <= 0L || now - roundStart < timeout)) return
        roundStart = now
        if (flags == 0) {
            val config = resolveSceneConfig()
            if (config !is Pair<*, *>) {
                reportEvent { "automation config unavailable: $config" }
                state.set(false)
                return
            }
            handle(AdActionHandler { message -> reportEvent { message } })
        } else {
            val (version, shared) = getConfig() ?: return state.set(false)
            val units = shared?.takeIf { it.switch != -1 }?.adUnits.orEmpty().filter { it.switch != -1 }
            if (units.isEmpty()) return state.set(false)
            val answered = AtomicIntState(0)
            for (unit in units) {
                loadUnit(AdUnit(unit.id, unit.network, unit.adType), version) {
                    if (answered.increment() == units.size) state.set(false)
                }
            }
        }
    }

    /** One automation round: the TopOn units, then AdLoadCallbackChain's AdMob fallback. */
    @Suppress("UNCHECKED_CAST")
    fun handle(logger: AdActionHandler) {
        val (version, item) = resolveSceneConfig() as? Pair<Version?, AutomationItemConfiguration> ?: return state.set(false)
        loadAds(item.topOnAdUnits, version) { count ->
            AdLoadCallbackChain(logger, item.topOnAdUnits, item.admobAdUnits, this, version, 0).invoke(count)
            state.set(false)
        }
    }

    /**
     * Loads the units that are under the consecutive-failure cap; onLoaded gets the number loaded
     * once every unit has answered.
     */
    fun loadAds(units: List<AdUnit>, version: Version?, onLoaded: (Int) -> Unit) {
        val cap = getFrequencyCap()
        val prefs = SceneAdManager.getSharedPrefs(getPlatform().application)
        val eligible = units.filter {
            cap == null || prefs.getInt("AutomationAdConsecutiveLoadFailuresCountByAdUnitId_" + it.id, 0) < cap
        }
        if (eligible.isEmpty()) return onLoaded(0)
        val succeeded = AtomicIntState(0)
        val failed = AtomicIntState(0)
        for (unit in eligible) {
            val completion = AdLoadCompletion(this, unit, succeeded, failed, eligible.size, onLoaded)
            loadUnit(unit, version) { loaded -> completion.invoke(loaded) }
        }
    }

    private fun loadUnit(unit: AdUnit, version: Version?, onResult: (Boolean) -> Unit) {
        val context = getPlatform().application
        val name = getSceneName()
        val sessionId = SessionIdGenerator.newSessionId()
        val now = SystemClock.elapsedRealtime()
        val (created, parameter) = when (unit.adType) {
            1 -> createRewardedInterstitialAd(unit.network, SessionAdParameter(unit.id, now, unit.network, sessionId, name, version)) to SceneContext(context, name)
            2 -> createRewardedAd(unit.network, SessionAdEvent(unit.id, now, unit.network, sessionId, name, version)) to SceneContext3(context, name)
            3 -> createNativeAd(unit.network, SceneAdEvent(unit.id, now, unit.network, sessionId, name, version)) to AppSceneContext(context, name)
            else -> Failure(-1007, "Unsupported ad type: ${unit.adType}, pool=$name") to null
        }
        when (created) {
            is Failure -> {
                reportEvent { "load failed: adUnit=${unit.id}, ${created.message}" }
                onResult(false)
            }
            is Success -> (created.value as AdLoader2).load(parameter, object : AdLoadListener2 {
                override fun onAdLoaded(ad: AdTrackerBase) {
                    lock.withLock { ads.add(CacheAd(ad, unit.id, SystemClock.elapsedRealtime(), getPriority())) }
                    onResult(true)
                }

                override fun onAdFailedToLoad(code: Int, message: String) {
                    onResult(false)
                }
            })
        }
    }

    companion object {
        /** The automation section of the current config, or a failure when it is missing or off. */
        @JvmStatic
        @JvmName("resolveAutomationConfig")
        fun resolveAutomationConfig(): Result<Pair<Version?, AutomationConfiguration>> = runCatching {
            val config = SoldavanConfigLoader.getConfig() ?: error("config is null")
            val automation = config.automation ?: error("automation is null")
            check(automation.switchOn != -1) { "automation switch is off" }
            Pair(config.configVersion(), automation)
        }

        /** Calls back with the success count once successes and failures reach the batch size. */
        @JvmStatic
        fun invokeWhenComplete(failed: AtomicIntState, succeeded: AtomicIntState, total: Int, callback: (Int) -> Unit) {
            if (failed.value + succeeded.value == total) callback(succeeded.value)
        }
    }
}
