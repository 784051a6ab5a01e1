/*
 * Builds an AppSceneContext from a SceneContext3, carrying over only the app context and scene
 * name.
 */
package app.ads2

/**
 * 激励广告加载参数转换为原生广告加载参数
 * */
object RewardedNativeMapper : (SceneContext3) -> AppSceneContext {
    override fun invoke(p1: SceneContext3): AppSceneContext {
        return AppSceneContext(
            p1.appContext,
            sceneName = p1.sceneName
        )
    }
}
