/*
 * Copies the stored read time into repository.currentReadTime, switching to the main dispatcher
 * for the assignment.
 */
package app.database

import app.network.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReadTimeSyncer(private val repository: BookRepository) {
    suspend operator fun invoke() {
        val readTime = PreferenceStore.instance.readLong("read", 0L)
        withContext(Dispatchers.Main) { repository.currentReadTime.value = readTime }
    }
}
