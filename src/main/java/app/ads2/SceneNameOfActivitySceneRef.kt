/*
 * Function object returning the sceneName of an ActivityScene argument; any other type throws
 * ClassCastException.
 */
package app.ads2

public class SceneNameOfActivitySceneRef : (Any) -> String? {
    override fun invoke(p1: Any): String? {
        return (p1 as ActivityScene).sceneName
    }

}
