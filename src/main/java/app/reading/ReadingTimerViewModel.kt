/*
 * Keeps a devotion count and an active flag up to date as app events arrive. Construction starts a
 * private lifecycle, subscribes two handlers to it, refreshes once and runs ChatMessageHolder.
 * onCleared destroys that lifecycle. Each refresh loads on IO and posts the count to
 * stateLiveData.
 */
package app.reading

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devotion.DevotionRepository
import app.event.EventBus
import app.lifecycle.LifecycleEventSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 订阅 "onPrayCompleted" 与 "readDurationChange" 事件，并刷新 [DevotionRepository] 的统计数据。
 */
class ReadingTimerViewModel(application: Application) : AndroidViewModel(application) {

    val stateLiveData = MutableLiveData<Any?>()

    val secondaryState = MutableLiveData<Any?>()

    var isActive = false

    /** 上次刷新的时间；仍处于当前时段内时不重复刷新。 */
    var lastStartTime: Long = 0L

    // 事件订阅随该生命周期启动，VM 清除时置为 ON_DESTROY
    val lifecycleRegistry: LifecycleEventSource = LifecycleEventSource().apply {
        // The source is started here, so it is already active when init subscribes to it.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    init {
        EventBus.subscribe(
            lifecycleRegistry, "onPrayCompleted", LifecycleEventHandler(this, 0)
        )
        EventBus.subscribe(
            lifecycleRegistry, "readDurationChange", LifecycleEventHandler(this, 1)
        )
        recordReadingTime()
        viewModelScope.launch { ChatMessageHolder(this@ReadingTimerViewModel)() }
    }

    override fun onCleared() {
        lifecycleRegistry.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    fun recordReadingTime() {
        // The first call always refreshes because lastStartTime starts at 0. Later calls return
        // early while the last refresh time still falls inside the window from getDayWindow,
        // bounds included.
        if (lastStartTime > 0L) {
            val w = DevotionRepository.getDayWindow()
            val dayStart = w.first
            val dayEnd = w.second
            if (lastStartTime >= dayStart && lastStartTime <= dayEnd) return
        }
        lastStartTime = System.currentTimeMillis()
        viewModelScope.launch(Dispatchers.IO) {
            stateLiveData.postValue(DevotionRepository.countEntries())
            isActive = DevotionRepository.hasEntriesThisSlot()
        }
    }
}
