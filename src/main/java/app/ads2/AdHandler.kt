/*
 * One class takes several roles, chosen by `type`, and the untyped `context` and `lock` fields are
 * cast differently in each role. With the Context constructor it is a SharedPreferences store
 * whose getters and setters run under a per-instance monitor. The provider constructor makes it a
 * lazy Firebase Remote Config reader. With the general constructor it is an ad callback: types 1
 * and 2 put loaded ads into an AdCacheManager, type 3 takes the interstitial branch of show
 * callbacks, and other types take the open-ad branch. Calling a method that casts to a type the
 * instance was not built with throws ClassCastException.
 */
package app.ads2

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import app.ads.AdTrackerBase
import app.guide.AdCallbackAction
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class AdHandler : AdLoadListener2, BannerEventListener {
    companion object {
        @JvmField
        @Volatile
        var sharedPrefs: SharedPreferences? = null
    }

    /**
     * Decides which cast every callback applies. Only 1, 2, 3 and 5 have their own branches or
     * constructors here; any other value takes the else branches.
     */
    @JvmField
    val type: Int
    /**
     * Depending on the role, this holds a Context, a BannerEventListener, an AdCacheManager, a
     * Function1, a provider or a KeyNamed. Each method casts it to the type it needs.
     */
    @JvmField
    val context: Any
    /**
     * Serves as the monitor for preference access in the Context role. In the other roles it
     * carries a SessionAdParameter, SessionAdEvent, scene holder, ActivityContext, Lazy or
     * Function0, which methods cast.
     */
    @JvmField
    val lock: Any

    /**
     * General constructor. The caller must pass a context and lock of the types that the callbacks
     * for this type cast to.
     */
    constructor(type: Int, context: Any, lock: Any) {
        this.type = type
        this.context = context
        this.lock = lock
    }

    constructor(context: Context) {
        this.type = 0
        this.context = context
        // The monitor is a fresh object, so it orders only the calls made on this one instance,
        // not calls made through other AdHandler instances.
        this.lock = Any()
    }

    /**
     * Type 5 keeps a synchronized Lazy of FirebaseRemoteConfig, made by contextProvider, in `lock`,
     * which addConfigListener and getConfigValue read.
     */
    constructor(contextProvider: () -> Any?) {
        this.type = 5
        this.context = contextProvider
        // The cast sits inside the lambda, so a provider that returns something else fails on the
        // first `.value`, not at construction. SYNCHRONIZED runs the provider only once even if
        // threads race on first access.
        this.lock = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { contextProvider() as FirebaseRemoteConfig }
    }

    /**
     * Type 6 reads the Int stored under the KeyNamed in `context`; a value stored as another type
     * is reset by the Function0 in `lock`.
     */
    fun execute() {
        try {
            // The Int that is read is thrown away. The line matters only because it may throw, for
            // example when the key holds a String, and any ClassCastException here runs the reset.
            getPlatform().cache.getInt(context as KeyNamed)
        } catch (e: ClassCastException) {
            (lock as () -> Any?)()
        }
    }

    fun addConfigListener(configUpdateListener: ConfigListener) {
        val remoteConfig = (lock as Lazy<FirebaseRemoteConfig>).value
        // The first call forces the lazy config. Each call wraps the listener in a new
        // CallbackDispatcher2, so calling this twice registers two listeners.
        remoteConfig.addOnConfigUpdateListener(CallbackDispatcher2(configUpdateListener, 0))
    }

    /**
     * Every preference accessor gets the prefs through SceneAdManager.getSharedPrefs and reads or
     * writes inside synchronized(lock). A missing key reads as false here, as 0 in getInt, as -1
     * in getLong and as null in getString.
     */
    fun getBoolean(key: KeyNamed): Boolean {
        val context2: Context = context as Context
        val prefs: SharedPreferences = SceneAdManager.getSharedPrefs(context2)
        synchronized(lock) {
            return prefs.getBoolean(key.keyName(), false)
        }
    }

    /**
     * A key Remote Config does not hold reads as "", so the result is never null.
     */
    fun getConfigValue(key: String): String = (lock as Lazy<FirebaseRemoteConfig>).value.getString(key)

    /**
     * The overload is chosen by the key type: a String key reads Remote Config, and a KeyNamed key
     * reads preferences.
     */
    fun getString(key: String): String = getConfigValue(key)

    /**
     * A missing key and a stored 0 both return 0.
     */
    fun getInt(key: KeyNamed): Int {
        val context2: Context = context as Context
        val prefs: SharedPreferences = SceneAdManager.getSharedPrefs(context2)
        synchronized(lock) {
            return prefs.getInt(key.keyName(), 0)
        }
    }

    /**
     * -1 stands for a missing key, so a stored -1 cannot be told apart from no value.
     */
    fun getLong(key: KeyNamed): Long {
        val context2: Context = context as Context
        val prefs: SharedPreferences = SceneAdManager.getSharedPrefs(context2)
        synchronized(lock) {
            return prefs.getLong(key.keyName(), -1L)
        }
    }

    /**
     * By the SharedPreferences contract, a key that holds a non-String value throws
     * ClassCastException here.
     */
    fun getString(key: KeyNamed): String? {
        val context2: Context = context as Context
        val prefs: SharedPreferences = SceneAdManager.getSharedPrefs(context2)
        synchronized(lock) {
            return prefs.getString(key.keyName(), null)
        }
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a read
     * straight after sees the new value.
     */
    fun setBoolean(key: KeyNamed, value: Boolean) {
        val context2: Context = context as Context
        val prefs: SharedPreferences = SceneAdManager.getSharedPrefs(context2)
        synchronized(lock) {
            val editor: SharedPreferences.Editor = prefs.edit()
            editor.putBoolean(key.keyName(), value)
            editor.apply()
        }
    }

    /**
     * SharedPreferences has no Double type, so the total is stored as text. A value that is
     * missing or cannot be parsed reads as 0.0; for example "0.0123" gives 0.0123 and "abc" gives
     * 0.0.
     */
    fun getCumulativeRevenue(): Double {
        val prefs: SharedPreferences = SceneAdManager.getSharedPrefs(context as Context)
        synchronized(lock) {
            return prefs.getString("AdImpressionCumulativeRevenueGreatThan0dot01", null)?.toDoubleOrNull() ?: 0.0
        }
    }

    /**
     * Replaces the stored total with value. Adding to the total is left to the caller.
     */
    fun setCumulativeRevenue(value: Double) {
        val context2: Context = context as Context
        val prefs: SharedPreferences = SceneAdManager.getSharedPrefs(context2)
        synchronized(lock) {
            val editor: SharedPreferences.Editor = prefs.edit()
            editor.putString("AdImpressionCumulativeRevenueGreatThan0dot01", value.toString())
            editor.apply()
        }
    }

    /**
     * Each setter opens its own editor and applies it under the lock, so a write never mixes with
     * a read made on the same instance.
     */
    fun setInt(key: KeyNamed, value: Int) {
        val context2: Context = context as Context
        val prefs: SharedPreferences = SceneAdManager.getSharedPrefs(context2)
        synchronized(lock) {
            val editor: SharedPreferences.Editor = prefs.edit()
            editor.putInt(key.keyName(), value)
            editor.apply()
        }
    }

    fun setLong(key: KeyNamed, value: Long) {
        val context2: Context = context as Context
        val prefs: SharedPreferences = SceneAdManager.getSharedPrefs(context2)
        synchronized(lock) {
            val editor: SharedPreferences.Editor = prefs.edit()
            editor.putLong(key.keyName(), value)
            editor.apply()
        }
    }

    /**
     * A null value is equivalent to removing the key, so a later getString returns null.
     */
    fun setString(key: KeyNamed, value: String?) {
        val context2: Context = context as Context
        val prefs: SharedPreferences = SceneAdManager.getSharedPrefs(context2)
        synchronized(lock) {
            val editor: SharedPreferences.Editor = prefs.edit()
            editor.putString(key.keyName(), value)
            editor.apply()
        }
    }

    /**
     * The log entry is written before the wrapped listener is told. The last argument to the log
     * class is 0 here, 1 in onAdShown and 2 in onAdClosed. Type 3 uses ActivitySceneHolder with
     * InterstitialCallbackLog, and other types use ActivityContext with OpenAdCallbackLog.
     */
    override fun onAdClicked() {
        when (type) {
            3 -> {
                val activitySceneHolder: ActivitySceneHolder = lock as ActivitySceneHolder
                val bannerEventListener2: BannerEventListener = context as BannerEventListener
                logEvent("SoldavanMobileAds", InterstitialCallbackLog(activitySceneHolder, bannerEventListener2, 0))
                bannerEventListener2.onAdClicked()
            }
            else -> {
                val activityContext: ActivityContext = lock as ActivityContext
                val bannerEventListener: BannerEventListener = context as BannerEventListener
                logEvent("SoldavanMobileAds", OpenAdCallbackLog(activityContext, bannerEventListener, 0))
                bannerEventListener.onAdClicked()
            }
        }
    }

    /**
     * Uses the same cast pattern as onAdClicked and tags the log entry with 2 before forwarding
     * the close.
     */
    override fun onAdClosed() {
        when (type) {
            3 -> {
                val bannerEventListener2: BannerEventListener = context as BannerEventListener
                logEvent("SoldavanMobileAds", InterstitialCallbackLog(lock as ActivitySceneHolder, bannerEventListener2, 2))
                bannerEventListener2.onAdClosed()
            }
            else -> {
                val bannerEventListener: BannerEventListener = context as BannerEventListener
                logEvent("SoldavanMobileAds", OpenAdCallbackLog(lock as ActivityContext, bannerEventListener, 2))
                bannerEventListener.onAdClosed()
            }
        }
    }

    override fun onAdFailedToLoad(errorCode: Int, message: String) {
        when (type) {
            // Types 1 and 2 call limiter.update(true, false), exactly as onAdLoaded does, so the
            // limiter is not told whether the load failed. errorCode and message are not used.
            1 -> {
                (context as AdCacheManager).limiter.update(true, false)
            }
            2 -> {
                (context as AdCacheManager).limiter.update(true, false)
            }
            else -> {
                // Other types post false to the main thread through the Function1 held in context.
                runOnMainThread { (context as (Boolean) -> Unit).invoke(false) }
            }
        }
    }

    /**
     * Sends a SceneAdShowEvent tagged 1 for type 3 and 4 otherwise, the same tags onAdShown uses
     * for success.
     */
    override fun onAdFailedToShow(errorCode: Int, message: String) {
        when (type) {
            3 -> {
                val name2: String = (lock as ActivitySceneHolder).sceneName
                SceneAdShowEvent(name2, 1, errorCode, message).send()
                // Error -1023 is still recorded in the event but never reaches the listener; for
                // example, code 3 is forwarded and -1023 stops here.
                if (errorCode != -1023) {
                    val listener2: BannerEventListener = context as BannerEventListener
                    listener2.onAdFailedToShow(errorCode, message)
                }
            }
            else -> {
                val name: String = (lock as ActivityContext).sceneName
                SceneAdShowEvent(name, 4, errorCode, message).send()
                if (errorCode != -1023) {
                    val listener: BannerEventListener = context as BannerEventListener
                    listener.onAdFailedToShow(errorCode, message)
                }
            }
        }
    }

    /**
     * Types 1 and 2 wrap the tracker in a CacheAd together with the unit id and a timestamp, store
     * it in the manager's cache, and then update the limiter. The two branches differ only in the
     * tracker and parameter types they cast to.
     */
    override fun onAdLoaded(adTracker: AdTrackerBase) {
        when (type) {
            1 -> {
                val requestTask: AdRequestTask = adTracker as AdRequestTask
                val param: SessionAdParameter = lock as SessionAdParameter
                // elapsedRealtime is monotonic and keeps counting during sleep, so ages measured
                // from it do not change when the wall clock is changed.
                val cacheEntry = CacheAd(requestTask, param.adUnitId, SystemClock.elapsedRealtime(), 3)
                val cacheManager: AdCacheManager = context as AdCacheManager
                val adCache = cacheManager.cache
                adCache.set(cacheEntry)
                val limiter = cacheManager.limiter
                limiter.update(true, false)
            }
            2 -> {
                val appOpenLoadTask: AdRequestTemplate = adTracker as AdRequestTemplate
                val event: SessionAdEvent = lock as SessionAdEvent
                val cacheEntry2 = CacheAd(appOpenLoadTask, event.adUnitId, SystemClock.elapsedRealtime(), 3)
                val cacheManager2: AdCacheManager = context as AdCacheManager
                val adCache2 = cacheManager2.cache
                adCache2.set(cacheEntry2)
                val limiter2 = cacheManager2.limiter
                limiter2.update(true, false)
            }
            else -> {
                val requestTask2: AdRequestTask = adTracker as AdRequestTask
                val param2: SessionAdParameter = lock as SessionAdParameter
                // Other types hand the tracker, the parameter and the Function1 held in context to
                // AdCallbackAction, and run it on the main thread.
                runOnMainThread { AdCallbackAction(requestTask2, param2, context as Function1<*, *>, 2)() }
            }
        }
    }

    /**
     * Logs with tag 1, then sends a success event with code 200 and the type's channel (1 or 4, as
     * in onAdFailedToShow), and only then forwards to the listener.
     */
    override fun onAdShown() {
        when (type) {
            3 -> {
                val activitySceneHolder: ActivitySceneHolder = lock as ActivitySceneHolder
                val bannerEventListener2: BannerEventListener = context as BannerEventListener
                logEvent("SoldavanMobileAds", InterstitialCallbackLog(activitySceneHolder, bannerEventListener2, 1))
                SceneAdShowEvent(activitySceneHolder.sceneName, 1, 200, "Advertisement display success").send()
                bannerEventListener2.onAdShown()
            }
            else -> {
                val activityContext: ActivityContext = lock as ActivityContext
                val bannerEventListener: BannerEventListener = context as BannerEventListener
                logEvent("SoldavanMobileAds", OpenAdCallbackLog(activityContext, bannerEventListener, 1))
                SceneAdShowEvent(activityContext.sceneName, 4, 200, "Advertisement display success").send()
                bannerEventListener.onAdShown()
            }
        }
    }

    /**
     * Runs the Function0 in lock at most once per calendar day for the KeyNamed in context. The
     * date is stored under the key name plus a fixed suffix. For example, if the stored date is
     * yesterday, today is written and the action runs; a second call on the same day finds today's
     * date and does nothing.
     */
    @JvmName(name = "checkSaveDate")
    fun checkSaveDate() {
        val todayDate: String = getTodayDate()
                val cache: AdHandler = getPlatform().cache
        val prefs: SharedPreferences = SceneAdManager.getSharedPrefs(cache.context as Context)
        // Uses the platform cache's preferences and its monitor instead of this instance's, so the
        // read is ordered with that cache's own accessors.
        val savedDate: String? = synchronized(cache.lock) {
            prefs.getString((context as KeyNamed).keyName() + "_#with_save_date_in_year_month_day#", null)
        }
        val action: Function0<Any?> = lock as Function0<Any?>
        // A missing, empty or older date counts as a new day.
        if (savedDate == null || savedDate.length == 0 || savedDate != todayDate) {
            val newPrefs: SharedPreferences = SceneAdManager.getSharedPrefs(cache.context as Context)
            synchronized(cache.lock) {
                val newSavedDate: SharedPreferences.Editor = newPrefs.edit()
                newSavedDate.putString((context as KeyNamed).keyName() + "_#with_save_date_in_year_month_day#", todayDate)
                newSavedDate.apply()
            }
            // The action runs after the new date is applied, so if it throws, the day is still
            // marked as done.
            action.invoke()
        }
    }
}
