/*
 * Keeps the home tab's LiveData filled by background loaders and bus events. Each loader receives
 * this view model and runs on Dispatchers.IO. init moves lifecycleRegistry to ON_START and
 * onCleared moves it to ON_DESTROY; the bus subscriptions are bound to this registry. loadAds
 * always refreshes the counts and states, but it repeats the daily prayer load only once per
 * calendar day unless pray is true.
 */
package app.home2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ad.display.AdDisplay
import app.book.Chapter
import app.book.Row
import app.daily.CardVisibility
import app.daily.DevotionState
import app.daily.PrayStatus
import app.daily.PrayUiData
import app.daily.ReadStatus
import app.event.EventBus
import app.lifecycle.LifecycleEventSource
import app.quiz.QuizItem
import android.text.format.DateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the home tab's data as LiveData (the names are those the tab reads): today's prayer and
 * its state, the devotion state, the reminder panel, the daily quiz and its count, the Bible
 * chapter, verse and reading minutes. init starts loading and subscribes to three bus events
 * bound to lifecycleRegistry.
 */
class PrayerViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Time of the last full load in epoch milliseconds; 0 means no full load yet.
     */
    var lastLoadTime: Long = 0
    val prayCompleted: MutableLiveData<PrayUiData?> = MutableLiveData<PrayUiData?>()
    val prayerEntered: MutableLiveData<PrayStatus> = MutableLiveData<PrayStatus>()
    val bibleEntered: MutableLiveData<ReadStatus> = MutableLiveData<ReadStatus>()
    /**
     * These four getters return the same LiveData objects, not copies: isPrayerCheckCompleted is
     * prayCompleted, and the other three are prayerEntered.
     */
    val isPrayerCheckCompleted get() = prayCompleted
    val isPrayerEntered get() = prayerEntered
    val hasNight get() = prayerEntered
    val prayStatus get() = prayerEntered

    @JvmField
    val loading: MutableLiveData<Int> = MutableLiveData<Int>()
    val refreshing: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val loaded: MutableLiveData<DevotionState> = MutableLiveData<DevotionState>()
    val failed: MutableLiveData<CardVisibility> = MutableLiveData<CardVisibility>()

    /** Today's quiz count. */
    val adCount: MutableLiveData<Int> = MutableLiveData<Int>()
    /** Today's Bible reading minutes. */
    val adIndex: MutableLiveData<Int> = MutableLiveData<Int>(0)
    val bibleCount get() = adIndex
    val currentAd: MutableLiveData<QuizItem?> = MutableLiveData<QuizItem?>(null)
    @JvmField
    val nextAd: MutableLiveData<Chapter?> = MutableLiveData<Chapter?>(null)
    @JvmField
    val pendingAd: MutableLiveData<Row?> = MutableLiveData<Row?>(null)

    val lifecycleRegistry: LifecycleEventSource = LifecycleEventSource()

    override fun onCleared() {
        // Moves the registry that the bus subscriptions were bound to into its destroyed state.
        lifecycleRegistry.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    init {
        loadAds(false)
        lifecycleRegistry.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // StateObserver kinds 0, 1 and 2 match the events onPrayCompleted, enterPray and
        // enterBible.
        EventBus.subscribe(lifecycleRegistry, "onPrayCompleted", StateObserver(this, 0))
        EventBus.subscribe(lifecycleRegistry, "enterPray", StateObserver(this, 1))
        EventBus.subscribe(lifecycleRegistry, "enterBible", StateObserver(this, 2))
    }

    fun loadAds(pray: Boolean) {
        // Jobs in a new CoroutineScope are not cancelled when the view model is cleared; those on
        // viewModelScope are.
        CoroutineScope(Dispatchers.IO).launch { PrayClickStateLoader(this@PrayerViewModel)() }
        viewModelScope.launch(Dispatchers.IO) { BibleCountLoader(this@PrayerViewModel)() }
        CoroutineScope(Dispatchers.IO).launch { BooleanStatusLoader(this@PrayerViewModel)() }
        CoroutineScope(Dispatchers.IO).launch { QuizCountUpdater(this@PrayerViewModel)() }
        // Example: after a full load at 09:00 today, a call at 15:00 with pray false returns here
        // once the four loaders have started; a call on the next day, or with pray true, goes on.
        if (!pray) {
            val lastLoadTime = this.lastLoadTime
            if (lastLoadTime > 0L) {
                // already loaded today
                if (DateUtils.isToday(lastLoadTime)) {
                    return
                }
            }
        }
        CoroutineScope(Dispatchers.IO).launch { PrayDataLoader(this@PrayerViewModel) {}() }
        // Stamped when the load is launched, not when PrayDataLoader finishes.
        this.lastLoadTime = System.currentTimeMillis()
        loadInterstitial()
        viewModelScope.launch(Dispatchers.IO) { ResetStateJob(this@PrayerViewModel)() }
    }

    /**
     * onFinish runs right after preloadNativeAd returns.
     */
    fun loadAdsThen(onFinish: () -> Any?) {
        loadNative()
        onFinish()
    }

    fun loadAd(onFinish: () -> Any?) = loadAdsThen(onFinish)

    fun loadInterstitial() {
        AdDisplay.preloadInterstitialAd(getApplication(), "KBL_Verse_inter")
    }

    fun loadNative() {
        AdDisplay.preloadNativeAd(getApplication(), "KBL_Verse_end_native")
    }

    /**
     * Reuses the enterBible handler (kind 2) with the value 0.
     */
    suspend fun addReadBibleRecord() = StateObserver(this, 2).onChanged(0)

    suspend fun loadReminderState() = ReminderStateLoader(this)()

    fun onHomeTipShown() {
        // ReminderClickRecorder runs on viewModelScope, so it is cancelled if the view model is
        // cleared first.
        viewModelScope.launch(Dispatchers.IO) { ReminderClickRecorder(this@PrayerViewModel)() }
    }

    fun onDevotionOpened() {
        viewModelScope.launch(Dispatchers.IO) { BooleanStatusLoader(this@PrayerViewModel)() }
    }

    /**
     * postValue lets background threads update the value; observers receive it on the main thread.
     */
    fun setRefreshing(value: Boolean) = refreshing.postValue(value)

    /** Reloads the home data as MainActivityAction (kind 2) does. */
    fun reload() = loadAds(false)

    val prayUi get() = prayCompleted
}
