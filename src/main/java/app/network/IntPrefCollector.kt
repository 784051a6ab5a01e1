/*
 * Maps each Preferences snapshot to one Int and emits it downstream, using defaultValue when the
 * key has no entry.
 */
package app.network

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class IntPrefCollector(
    private val downstream: FlowCollector<Int>,
    private val key: Any,
    private val defaultValue: Int,
    private val mode: Int,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Mode 0 casts key to Preferences.Key<Int>; any other mode treats key as a String name, so
        // the wrong key type throws ClassCastException.
        when (mode) {
            0 -> {
                val k = key as Preferences.Key<Int>
                val v = value[k] ?: defaultValue
                downstream.emit(v)
            }
            else -> {
                val k = intPreferencesKey(key as String)
                val v = value[k] ?: defaultValue
                downstream.emit(v)
            }
        }
    }
}
