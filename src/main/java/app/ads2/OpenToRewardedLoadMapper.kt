/*
 * Copies a SceneContext2's app context and scene name into a new SceneContext3, and
 * REWARDED_MAPPER holds one shared instance.
 */
package app.ads2

class OpenToRewardedLoadMapper : (SceneContext2) -> SceneContext3 {
    override fun invoke(context: SceneContext2) =
        SceneContext3(
            context.appContext,
            sceneName = context.sceneName,
        )

    companion object {
        val REWARDED_MAPPER = OpenToRewardedLoadMapper()
    }
}
