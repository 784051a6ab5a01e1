/*
 * Persists readStartTime under the "read" key of the secondary preference store.
 */
package app.database

import app.network.PreferenceStore

class ReadTimeReporter(private val store: BookRepository) {
    suspend operator fun invoke() {
        PreferenceStore.secondaryInstance.writeLong("read", store.readStartTime)
    }
}
