package app.reading

import app.devotion.DevotionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Recounts the reading stats on IO, as recordReadingTime does, without its same-window check. */
class ChatMessageHolder(private val owner: ReadingTimerViewModel) {
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        owner.stateLiveData.postValue(DevotionRepository.countEntries())
        owner.isActive = DevotionRepository.hasEntriesThisSlot()
    }
}
