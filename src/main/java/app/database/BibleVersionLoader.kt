/*
 * Reads the stored version number for the device language into the shared integer holder.
 */
package app.database

import app.network.PreferenceStore
import java.util.Locale
import kotlin.jvm.internal.Ref

class BibleVersionLoader(private val result: Ref.IntRef) {
    suspend fun load() {
        result.element = PreferenceStore.readInt("bibleVersion-" + Locale.getDefault().language, 0)
    }
}
