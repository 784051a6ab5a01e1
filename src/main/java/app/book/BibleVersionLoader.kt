/*
 * Stores 1 under a bibleVersion key suffixed with the default locale's language code.
 */
package app.book

import app.network.PreferenceStore
import java.util.Locale

class BibleVersionLoader {
    suspend fun load(
    ) {
        PreferenceStore.secondaryInstance.writeInt(
            "bibleVersion-" + Locale.getDefault().language,
            1
        )
    }
}
