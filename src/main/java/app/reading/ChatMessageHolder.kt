package app.reading

import android.app.Application
import app.network.PreferenceStore
import com.garbetro.lannbible.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Brings the reading time the reader stores ("read", in ms) to the Mine tab as its text, on IO. */
class ChatMessageHolder(private val owner: ReadingTimerViewModel) {
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        val minutes = (PreferenceStore.secondaryInstance.readLong("read", 0L) / 60_000).toInt()
        owner.secondaryState.postValue(owner.getApplication<Application>().resources.getQuantityString(R.plurals.mine_read_time, minutes, minutes))
    }
}
