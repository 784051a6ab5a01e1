package app.datastore

import android.content.Context
import app.adapter.MediationBridge
import app.database.DataMigration
import app.database.DatabaseSession
import app.home.ProducerLambda
import app.io.FileSystemHolder
import app.media.MediaHelpers
import app.prefs.PreferencesDataStore
import app.producer.DataStoreProducer
import app.storage.FileSourceFactory
import app.util.ApplicationHolder
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

class DataStoreDelegate(
    val name: String,
    val corruptionHandler: MediationBridge?,
    val produceMigrations: (Context) -> List<Any>,
    val scope: CoroutineScope
) {
    val lock = Any()
    @Volatile
    var store: PreferencesDataStore? = null

    /**
     * Double-checked lazy init. The volatile read skips the lock once the store exists. The null
     * check inside the lock stops two threads from each building a store.
     */
    fun getValue(thisRef: Context, property: KProperty<*>): PreferencesDataStore {
        return store ?: synchronized(lock) {
            if (store == null) {
                // The store is built from the application context rather than thisRef, so every
                // caller shares it.
                val applicationContext = thisRef.applicationContext
                val migrations = produceMigrations(applicationContext)
                // When corruptionHandler is null, MediaHelpers(8) is used in its place.
                store = PreferencesDataStore(
                    PreferencesDataStore(
                        DatabaseSession(
                            FileSourceFactory(
                                FileSystemHolder.SYSTEM,
                                ProducerLambda(DataStoreProducer(7, applicationContext, this), 3)
                            ),
                            ApplicationHolder.singletonList(DataMigration(migrations, null)),
                            corruptionHandler ?: MediaHelpers(8),
                            scope
                        )
                    )
                )
            }
            // Never null here: the store was set above or by an earlier holder of the lock.
            store!!
        }
    }
}
