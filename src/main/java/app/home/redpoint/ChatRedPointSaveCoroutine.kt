/*
 * Saves that the home chat tab red point was shown.
 */
package app.home.redpoint

import app.network.PreferenceStore

suspend fun saveChatRedPoint() {
    PreferenceStore.secondaryInstance.writeBoolean("home_tab_chat_red_point_showed", true)
}
