/*
 * Holds a reusable property reference to ActivitySceneHolder's sceneName property.
 */
package app.ads2

internal object SceneNamePropertyRef {

    val sceneNamePropertyRef =
        ActivitySceneHolder::sceneName
}
