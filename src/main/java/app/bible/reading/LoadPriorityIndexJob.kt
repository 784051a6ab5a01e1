/*
 * Restores the priority ring position from preferences, with 0 when unset.
 */
package app.bible.reading

import app.network.PreferenceStore

suspend fun loadPriorityIndexJob() {
    ExpandFloatHelper.counter =
        PreferenceStore.secondaryInstance.readInt("ds_notifi_priority_last_index", 0)
}
