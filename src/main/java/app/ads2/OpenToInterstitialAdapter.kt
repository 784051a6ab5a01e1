/*
 * A function object that turns a SceneContext2 into a SceneContext with the same app context and
 * scene name.
 */
package app.ads2

object OpenToInterstitialAdapter : (SceneContext2) -> SceneContext {
    override fun invoke(p0: SceneContext2): SceneContext {
        return SceneContext(p0.appContext, p0.sceneName)
    }
}
