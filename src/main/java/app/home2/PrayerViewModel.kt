package app.home2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ads2.AdEventLogger
import app.ads2.NativeAdHandler
import app.event.EventBus
import app.lifecycle.LifecycleEventSource
import app.util.TimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the home screen's load flags and ad slots as LiveData. init starts loading and subscribes
 * to three bus events bound to lifecycleRegistry.
 */
class PrayerViewModel(application: Application) : AndroidViewModel(application) {
    var lastLoadTime: Long = 0
    val prayCompleted: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val prayerEntered: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val bibleEntered: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val loaded: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val failed: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    val adCount: MutableLiveData<Int> = MutableLiveData<Int>(0)
    val adIndex: MutableLiveData<Int> = MutableLiveData<Int>(0)
    val currentAd: MutableLiveData<NativeAdHandler?> = MutableLiveData<NativeAdHandler?>(null)
    val nextAd: MutableLiveData<NativeAdHandler?> = MutableLiveData<NativeAdHandler?>(null)
    val pendingAd: MutableLiveData<NativeAdHandler?> = MutableLiveData<NativeAdHandler?>(null)

    val lifecycleRegistry: LifecycleEventSource = LifecycleEventSource()

    val cachedValue = lazy(AdEventLogger(19))

    /**
     * Moves lifecycleRegistry to destroyed when the ViewModel is cleared; the EventBus
     * subscriptions made in init are tied to it.
     */
    override fun onCleared() {
        lifecycleRegistry.dispatcher.dispatch(Lifecycle.Event.ON_DESTROY)
    }

    init {
        // lastLoadTime is still 0 here, so the same-day check is skipped and everything loads.
        loadAds(false)
        // The registry is started before the three subscriptions are made against it.
        lifecycleRegistry.dispatcher.dispatch(Lifecycle.Event.ON_START)
        EventBus.subscribe(lifecycleRegistry, "onPrayCompleted", PrayerEventHandler(this, 0))
        EventBus.subscribe(lifecycleRegistry, "enterPray", PrayerEventHandler(this, 1))
        EventBus.subscribe(lifecycleRegistry, "enterBible", PrayerEventHandler(this, 2))
    }

    /**
     * The five loads below run on every call. Only prayer data and ads are skipped when they were
     * already loaded today, unless pray is true.
     */
    fun loadAds(pray: Boolean) {
        viewModelScope.launch(block = LoadInitialStateTask(this))
        // Tasks launched on a fresh CoroutineScope are not cancelled when the ViewModel is
        // cleared, unlike those on viewModelScope.
        CoroutineScope(Dispatchers.IO).launch(block = LoadCoinsTask(this))
        viewModelScope.launch(Dispatchers.IO, block = LoadLevelTask(this))
        CoroutineScope(Dispatchers.IO).launch(block = LoadDevotionEntriesTask(this))
        CoroutineScope(Dispatchers.IO).launch(block = LoadQuizCountTask(this))
        if (!pray) {
            val lastLoadTime = this.lastLoadTime
            if (lastLoadTime > 0L) {
                val today = TimeUtils.todayBounds()
                // already loaded today
                if (today.first <= lastLoadTime && lastLoadTime <= today.second) {
                    return
                }
            }
        }
        CoroutineScope(Dispatchers.IO).launch(block = LoadPrayDataTask(this))
        // Set when the load is launched, not when it finishes, so a load that fails still counts
        // as today's load.
        this.lastLoadTime = System.currentTimeMillis()
        loadInterstitial()
        loadAdsThen(AdEventLogger(20))
        viewModelScope.launch(Dispatchers.IO, block = LoadBannerTask(this))
    }

    fun loadAdsThen(onFinish: () -> Any?) {
        viewModelScope.launch(Dispatchers.IO, block = LoadAdsThenTask(this, onFinish))
    }

    fun loadInterstitial() {
        viewModelScope.launch(Dispatchers.IO, block = LoadInterstitialTask(this))
    }

    fun loadNative() {
        viewModelScope.launch(Dispatchers.IO, block = LoadNativeTask(this))
    }
}
