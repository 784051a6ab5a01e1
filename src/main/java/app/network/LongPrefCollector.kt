/*
 * Emits the Long stored under a fixed key for each Preferences snapshot, substituting defaultValue
 * when it is absent.
 */
package app.network

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LongPrefCollector(
    private val downstream: FlowCollector<Long>,
    private val key: Preferences.Key<Long>,
    private val defaultValue: Long,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val v = value[key] ?: defaultValue
        downstream.emit(v)
    }
}
