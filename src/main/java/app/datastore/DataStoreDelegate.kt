/*
 * Builds a Preferences DataStore the first time getValue is called and caches it in store.
 * Double-checked locking on lock makes concurrent callers share one instance per delegate.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

class DataStoreDelegate(
    val name: String,
    val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    val scope: CoroutineScope
) {
    val lock = Any()
    @Volatile
    var store: DataStore<Preferences>? = null

    fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        // The fast path reads the volatile field without locking. The second null check inside the
        // lock stops a thread that lost the race from creating a second store.
        return store ?: synchronized(lock) {
            if (store == null) {
                // The store, its migrations and its file lambda use only the application context,
                // so they hold no shorter-lived context.
                val applicationContext = thisRef.applicationContext
                val migrations = produceMigrations(applicationContext)
                store = PreferenceDataStoreFactory.create(corruptionHandler, migrations, scope) {
                    applicationContext.preferencesDataStoreFile(name)
                }
            }
            store!!
        }
    }
}
