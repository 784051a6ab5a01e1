package app.database

import app.network.PreferenceStore

private object ReadTimeReporter {
    suspend fun reportReadTime(store: BookRepository) {
        // Stores the start timestamp, not an elapsed duration.
        PreferenceStore.getSecondaryInstance().writeLong("read", store.readStartTime)
    }
}
