/*
 * Builds an AppSceneContext from a SceneContext, carrying over only the app context and scene
 * name.
 */
package app.ads2

/**
 * 插屏广告加载参数转换为原生广告加载参数
 * */
object InterstitialNativeMapper : (SceneContext) -> AppSceneContext {
    override fun invoke(p1: SceneContext): AppSceneContext {
        return AppSceneContext(
            p1.appContext,
            sceneName = p1.sceneName
        )
    }
}
