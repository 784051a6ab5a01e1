/*
 * Copies appContext and sceneName from a SceneContext3 into a new SceneContext; nothing else
 * carries over.
 */
package app.ads2

object RewardedToInterstitialAdLoadParameterMapper : (SceneContext3) -> SceneContext {
    override fun invoke(parameter: SceneContext3): SceneContext {
        return SceneContext(parameter.appContext, parameter.sceneName)
    }
}
