/*
 * Declares the state_data preferences DataStore as a Context extension and exposes it to Java
 * callers through static accessors.
 */
package app.network

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

// A store file that can't be read starts again empty.
val Context.commonStore: DataStore<Preferences> by preferencesDataStore(
    name = "state_data",
    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }
)

object StateStore {
    // preferencesDataStore creates the store once, so both accessors return that same instance.
    @JvmStatic
    fun getInstance(context: Context): DataStore<Preferences> = context.commonStore

    @JvmStatic
    fun getStore(context: Context): DataStore<Preferences> = context.commonStore
}
