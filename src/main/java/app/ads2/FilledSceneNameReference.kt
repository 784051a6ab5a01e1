/*
 * Returns the scene name of the given ActivityContext.
 */
package app.ads2

object FilledSceneNameReference {
    fun get(receiver: ActivityContext): String {
        return receiver.sceneName
    }
}
