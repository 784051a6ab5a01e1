/*
 * Clears the main-screen first-open flag that FirstOpenCheckAction reads.
 */
package app.pray

import app.network.PreferenceStore

internal suspend fun MainOpenCheckAction() {
    PreferenceStore.instance().writeBoolean("isFirstOpenMain", false)
}
