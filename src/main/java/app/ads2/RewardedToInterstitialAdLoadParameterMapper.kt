package app.ads2

/**
 * Copies only the app context and scene name into the interstitial parameter.
 */
object RewardedToInterstitialAdLoadParameterMapper : (PlatformRewardedAdLoadParameter) -> PlatformInterstitialAdLoadParameter {
    override fun invoke(parameter: PlatformRewardedAdLoadParameter): PlatformInterstitialAdLoadParameter {
        return PlatformInterstitialAdLoadParameter(parameter.appContext, parameter.sceneName)
    }
}
