/*
 * Returns the scene name held by the given SceneEntry.
 */
package app.ads2

object SceneEntryNameReference {
    fun get(receiver: SceneEntry): String {
        return receiver.sceneName
    }
}
