package app.ads2

/**
 * Only app context and scene name carry over to the rewarded request.
 */
class OpenToRewardedLoadMapper : (PlatformOpenAdLoadParameter) -> PlatformRewardedAdLoadParameter {
    override fun invoke(context: PlatformOpenAdLoadParameter) =
        PlatformRewardedAdLoadParameter(
            appContext = context.appContext,
            sceneName = context.sceneName,
        )

    companion object {
        // Stateless, so one shared instance serves all callers.
        val REWARDED_MAPPER = OpenToRewardedLoadMapper()
    }
}
