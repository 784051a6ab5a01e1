/*
 * A function object that turns an AppSceneContext into a SceneContext with the same app context
 * and scene name.
 */
package app.ads2

object NativeToInterstitialAdapter : (AppSceneContext) -> SceneContext {
    override fun invoke(p0: AppSceneContext): SceneContext {
        return SceneContext(p0.appContext, p0.sceneName)
    }
}
