package soldavan.multiplatform.topon

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import com.anythink.splashad.api.ATSplashAd
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

/**
 * Hosts a TopOn splash ad full screen. TopOnOpenAd puts the loaded ad into pendingAd before it
 * starts the activity (extra "sceneName"); the ad's dismiss finishes it through currentActivity.
 */
class TopOnOpenActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentActivity = WeakReference(this)
        val container = FrameLayout(this)
        setContentView(container)
        val ad = pendingAd.getAndSet(null)
        if (ad == null) {
            finish()
            return
        }
        ad.show(this, container)
    }

    override fun onDestroy() {
        if (currentActivity?.get() === this) currentActivity = null
        super.onDestroy()
    }

    companion object {
        @JvmField
        val pendingAd = AtomicReference<ATSplashAd?>()

        @JvmStatic
        var currentActivity: WeakReference<Activity>? = null
    }
}
