package app.web

import app.base.BaseActivity
import app.binding.WebActivityBinding
import com.garbetro.lannbible.module.web.DefaultWebActivity

class ProgressHider(val activity: DefaultWebActivity) {
    suspend fun hide() {
        val baseActivity: BaseActivity<WebActivityBinding> = activity
        val autoHide = DefaultWebActivity.DEFAULT_FLAG
        val b = baseActivity.viewBinding.progressBar
        // Shows a full bar for 300 ms before hiding.
        b.setProgress(100)
        // If the coroutine is cancelled here, hide is never called.
        kotlinx.coroutines.delay(300)
        val flag = DefaultWebActivity.DEFAULT_FLAG
        (baseActivity.viewBinding.progressBar).let { indicator ->
            // Cancels a pending show, or hides once the minimum show time has passed
            indicator.hide()
        }
    }
}
