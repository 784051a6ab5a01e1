/*
 * Suspend job that sets the view's read-status text to the done string when the repository reports
 * entries for the current slot. Otherwise the text is left untouched.
 */
package app.bible.reading

import android.view.View
import android.widget.TextView
import app.devotion.DevotionRepository
import com.garbetro.lannbible.R
import kotlinx.coroutines.CoroutineScope

internal class PrayStatusTextJob(
    private val view: View,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val userStore = DevotionRepository.hasEntriesThisSlot()

        if (userStore) {
            // Any failure here, such as a missing TextView, is swallowed.
            runCatching {
                view.findViewById<TextView>(R.id.tv_read_status)
                    .setText(R.string.pray_status_done)
            }
        }
    }
}
