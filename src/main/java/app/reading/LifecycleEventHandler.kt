/*
 * Observer whose kind decides how it reacts to each event. Kind 0 reloads the timer view model's
 * count and active flag on IO; any other kind runs ChatMessageHolder on it.
 */
package app.reading

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.devotion.DevotionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LifecycleEventHandler(private val owner: ReadingTimerViewModel, private val kind: Int) :
    Observer<Int> {
    override fun onChanged(t: Int) {
        when (kind) {
            // This repeats the refresh in recordReadingTime but skips its day-window check, so
            // every event reloads.
            0 -> owner.viewModelScope.launch(Dispatchers.IO) {
                owner.stateLiveData.postValue(DevotionRepository.countEntries())
                owner.isActive = DevotionRepository.hasEntriesThisSlot()
            }
            else -> owner.viewModelScope.launch { ChatMessageHolder(owner)() }
        }
    }
}
