package app.network

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.garbetro.lannbible.BibleApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlin.coroutines.Continuation
import java.io.IOException

class CacheContainsKeyCheck(private val key: Preferences.Key<*>, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // Checks only that the key is present, not its value. An empty flow falls back to
        // an empty set of preferences. An IOException gives false; other exceptions propagate.
        return try {
            val preferences = StateStore.getInstance(BibleApplication.context()).data.firstOrNull() ?: emptyPreferences()
            preferences.asMap().containsKey(key)
        } catch (e: IOException) {
            false
        }
    }
}
