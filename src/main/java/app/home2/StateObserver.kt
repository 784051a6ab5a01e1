/*
 * Reacts to an Int LiveData according to kind. Kind 0 calls loadInterstitial only when the value
 * is 1. Kind 1 calls loadNative on every change. Any other kind stores a read click time on IO,
 * then reads it back to post a ReadStatus to bibleEntered.
 */
package app.home2

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.daily.ReadStatus
import app.devotion.DevotionRepository
import app.network.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StateObserver(private val owner: PrayerViewModel, private val kind: Int) : Observer<Int> {
    override fun onChanged(value: Int) {
        when (kind) {
            // Any other value, such as 0 or 2, is ignored for kind 0.
            0 -> if (value == 1) owner.loadInterstitial()
            1 -> owner.loadNative()
            else -> owner.viewModelScope.launch(Dispatchers.IO) {
                val now = System.currentTimeMillis()
                PreferenceStore.writeLong("lastReadClickTime", now)
                // The inner coroutine starts only after writeLong returns. If the store returns
                // the time just written, lastClick equals now. It then lands inside the window
                // whenever now does, making isFirstEntryToday false.
                owner.viewModelScope.launch(Dispatchers.IO) {
                    val lastClick = PreferenceStore.readLong("lastReadClickTime", 0L)
                    val (startMillis, endMillis) = DevotionRepository.getDayWindow()
                    val isClicked = lastClick in startMillis..endMillis
                    owner.bibleEntered.postValue(
                        ReadStatus(
                            isMorning = DevotionRepository.isMorning(),
                            isFirstEntryToday = !isClicked
                        )
                    )
                }
            }
        }
    }
}
