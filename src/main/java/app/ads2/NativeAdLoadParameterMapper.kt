package app.ads2

/**
 * Converts open-ad load parameters to native-ad ones. Only appContext (as appId) and sceneName
 * carry over.
 */
class NativeAdLoadParameterMapper : (SceneContext2) -> AppSceneContext {
    override fun invoke(sceneContext:SceneContext2): AppSceneContext {

        return AppSceneContext(sceneContext.appContext, sceneName = sceneContext.sceneName)
    }
    companion object {
        @JvmField  // Property access compiles to direct static field access - no method dispatch!
        val instance = NativeAdLoadParameterMapper()
    }
}
