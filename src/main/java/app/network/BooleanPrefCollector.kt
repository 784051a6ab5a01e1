/*
 * Maps each Preferences snapshot from a DataStore flow to one Boolean and emits it downstream,
 * falling back to defaultValue when the key has no entry.
 */
package app.network

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class BooleanPrefCollector(
    private val downstream: FlowCollector<Boolean>,
    private val key: Any,
    private val defaultValue: Boolean,
    private val mode: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Mode 0 needs key to already be a Preferences.Key<Boolean>; any other mode treats key as
        // a String name and builds the key, so the wrong key type throws ClassCastException.
        when (mode) {
            0 -> {
                val k = key as Preferences.Key<Boolean>
                val v = value[k] ?: defaultValue
                downstream.emit(v)
            }
            else -> {
                val k = booleanPreferencesKey(key as String)
                val v = value[k] ?: defaultValue
                downstream.emit(v)
            }
        }
    }
}
