/*
 * Sets the completion flag that makes checkGuide return without showing the prompt.
 */
package rating

import app.network.PreferenceStore

suspend fun saveDone() {
    PreferenceStore.secondaryInstance.writeBoolean("five_star_guide_done", true)
}
