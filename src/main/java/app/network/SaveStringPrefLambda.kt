/*
 * Stores flag as a boolean preference under name in the application's commonStore and returns the
 * Preferences as they stand after the edit.
 */
package app.network

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.garbetro.lannbible.BibleApplication
import kotlinx.coroutines.CoroutineScope

class SaveStringPrefLambda(private val name: String, private val flag: Boolean) {

    suspend operator fun invoke(scope: CoroutineScope): Preferences {
        val dataStore = BibleApplication.instance().commonStore
        // edit applies the block as one atomic read-modify-write and suspends until the change is
        // written.
        return dataStore.edit { prefs -> prefs[booleanPreferencesKey(name)] = flag }
    }
}
