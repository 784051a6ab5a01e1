package app.ads2

/**
 * Converts interstitial load parameters to open-ad ones. Only appContext and sceneName carry over,
 * passed by position.
 */
class OpenAdLoadParameterMapper : (PlatformInterstitialAdLoadParameter) -> PlatformOpenAdLoadParameter {
    override fun invoke(parameter:PlatformInterstitialAdLoadParameter): PlatformOpenAdLoadParameter {

        return PlatformOpenAdLoadParameter(parameter.appContext, parameter.sceneName)
    }
    companion object {
        @JvmField
        val instance = OpenAdLoadParameterMapper()
    }
}
