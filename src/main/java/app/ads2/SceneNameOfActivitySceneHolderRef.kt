/*
 * Function object returning the sceneName of an ActivitySceneHolder argument; any other type
 * throws ClassCastException.
 */
package app.ads2

internal class SceneNameOfActivitySceneHolderRef : (Any) -> String {
    override fun invoke(p1: Any) = (p1 as ActivitySceneHolder).sceneName
}
