/*
 * Persists ExpandFloatHelper.counter under the same key the load job reads.
 */
package app.bible.reading

import app.network.PreferenceStore

suspend fun savePriorityIndexJob() {
    PreferenceStore.secondaryInstance.writeInt("ds_notifi_priority_last_index", ExpandFloatHelper.counter)
}
