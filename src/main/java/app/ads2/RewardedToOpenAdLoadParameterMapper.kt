/*
 * Copies appContext and sceneName from a SceneContext3 into a new SceneContext2; nothing else
 * carries over.
 */
package app.ads2

object RewardedToOpenAdLoadParameterMapper : (SceneContext3) -> SceneContext2 {
    override fun invoke(parameter: SceneContext3): SceneContext2 {
        return SceneContext2(parameter.appContext, parameter.sceneName)
    }
}
