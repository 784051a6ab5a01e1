package app.ads2

import androidx.activity.ComponentActivity
import soldavan.multiplatform.NativeTemplateView

/**
 * Scene name and view may be null; the activity is held strongly.
 */
class NativeTemplateHolder(val activity: ComponentActivity, val sceneName: String?, val nativeView: NativeTemplateView?)
