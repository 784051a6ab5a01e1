package app.ads2

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

/** A preferences store file that can't be read (ActionFunction mode 10, the store's corruption handler). */
typealias ReadFailure = CorruptionException

/** What such a store starts again with. */
object DefaultValues {
    fun create(): Preferences = emptyPreferences()
}
