package app.network

import androidx.datastore.preferences.core.Preferences
import app.util2.defaultPreferences
import com.garbetro.lannbible.BibleApplication
import kotlinx.coroutines.flow.firstOrNull
import java.io.IOException

class CacheContainsKeyCheck(private val key: Preferences.Key<*>) {
    suspend fun check(): Boolean {
        // Checks only that the key is present, not its value. An empty flow falls back to
        // defaultPreferences(). An IOException gives false; other exceptions propagate.
        return try {
            val preferences = createDefaultFlag(BibleApplication.context()).data.firstOrNull() ?: defaultPreferences()
            preferences.asMap().containsKey(key)
        } catch (e: IOException) {
            false
        }
    }
}
