/*
 * Function object that turns a SceneContext into a SceneContext3 with the same context and scene
 * name.
 */
package app.ads2

internal object ToRewardedAdLoadParameter : (SceneContext) -> SceneContext3 {
    override fun invoke(sceneContext: SceneContext): SceneContext3 {
        return SceneContext3(sceneContext.appContext, sceneContext.sceneName)
    }
}
