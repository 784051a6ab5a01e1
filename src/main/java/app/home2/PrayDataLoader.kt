/*
 * Loads pray data using the application context, posts its UI form to prayCompleted, then runs
 * onLoaded on the main thread. When the repository returns null, nothing is posted and onLoaded is
 * never called.
 */
package app.home2

import android.app.Application
import app.devotion.DevotionRepository
import com.garbetro.lannbible.module.pray.data.toPrayUIData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrayDataLoader(private val owner: PrayerViewModel, private val onLoaded: () -> Unit) {
    suspend operator fun invoke() {
        DevotionRepository.getPrayData(owner.getApplication<Application>())?.let { prayData ->
            owner.prayCompleted.postValue(prayData.toPrayUIData())
            withContext(Dispatchers.Main) {
                onLoaded()
            }
        }
    }
}
