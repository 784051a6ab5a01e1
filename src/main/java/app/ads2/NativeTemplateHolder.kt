package app.ads2

import androidx.activity.ComponentActivity
import soldavan.multiplatform.NativeTemplateView

class NativeTemplateHolder(val activity: ComponentActivity, val sceneName: String?, val nativeView: NativeTemplateView?) {
    val loadParameter: AppSceneContext
        get() = AppSceneContext(activity, sceneName!!)
}
