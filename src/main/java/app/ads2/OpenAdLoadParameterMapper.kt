/*
 * Maps a SceneContext to a SceneContext2 with the same appContext and sceneName, through one
 * shared instance.
 */
package app.ads2

class OpenAdLoadParameterMapper : (SceneContext) -> SceneContext2 {
    override fun invoke(parameter:SceneContext): SceneContext2 {

        return SceneContext2(parameter.appContext, parameter.sceneName)
    }
    companion object {
        @JvmField
        val instance = OpenAdLoadParameterMapper()
    }
}
