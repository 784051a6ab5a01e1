/*
 * Returns the scene name stored on the given ActivitySceneHolder.
 */
package app.ads2

object BackupSceneNameReference {
    fun get(receiver: ActivitySceneHolder): String {
        return receiver.sceneName
    }
}
