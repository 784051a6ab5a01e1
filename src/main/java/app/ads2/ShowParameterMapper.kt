/*
 * Supplies a function that maps an ActivitySceneHolder to its loadParameter scene context.
 */
package app.ads2

object ShowParameterMapper {
    val instance: (ActivitySceneHolder) -> SceneContext = { it.loadParameter }
}
