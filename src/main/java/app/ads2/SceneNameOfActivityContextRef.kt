/*
 * Function object returning the sceneName of an ActivityContext argument; any other type throws
 * ClassCastException.
 */
package app.ads2

public class SceneNameOfActivityContextRef : (Any) -> String? {
    override fun invoke(p1: Any): String? {
        return (p1 as ActivityContext).sceneName
    }
}
