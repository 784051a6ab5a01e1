package app.ads2

/**
 * Copies only the app context and scene name into the open-ad parameter.
 */
object RewardedToOpenAdLoadParameterMapper : (PlatformRewardedAdLoadParameter) -> PlatformOpenAdLoadParameter {
    override fun invoke(parameter: PlatformRewardedAdLoadParameter): PlatformOpenAdLoadParameter {
        return PlatformOpenAdLoadParameter(parameter.appContext, parameter.sceneName)
    }
}
