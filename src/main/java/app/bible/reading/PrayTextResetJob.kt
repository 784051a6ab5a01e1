/*
 * Suspend job that sets the read-status text to done when the current slot has entries. Otherwise
 * nothing changes.
 */
package app.bible.reading

import android.view.View
import android.widget.TextView
import app.devotion.DevotionRepository
import com.garbetro.lannbible.R
import kotlinx.coroutines.CoroutineScope

internal class PrayTextResetJob(
    private val view: View,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val todayDone = DevotionRepository.hasEntriesThisSlot()
        if (todayDone) {
            // Errors from the lookup or setText are caught and ignored.
            runCatching {
                view.findViewById<TextView>(R.id.tv_read_status)
                    .setText(R.string.pray_status_done)
            }
        }
    }
}
