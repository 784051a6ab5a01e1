package app.ads2

/**
 * Copies only the app context and scene name into the open-ad parameter.
 */
object NativeToOpenAdLoadParameterMapper : (PlatformNativeAdLoadParameter) -> PlatformOpenAdLoadParameter {
    override fun invoke(parameter: PlatformNativeAdLoadParameter): PlatformOpenAdLoadParameter {
        return PlatformOpenAdLoadParameter(parameter.appContext, parameter.sceneName)
    }
}
