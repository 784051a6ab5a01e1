package app.guide

import android.app.Activity
import androidx.activity.OnBackPressedCallback
import app.keepalive.TagSupplier
import app.network.ignoreTag
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity

/**
 * Back handling by kind: 0 (the ad splash) and 1 (the privacy splash, which logs its step) swallow
 * back; other kinds close their screen.
 */
class SplashBackCallback(private val owner: Activity, private val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            0 -> Unit
            1 -> ignoreTag(GuideOverlayAction(owner as PrivacyGuideActivity, 8), TagSupplier(15))
            else -> owner.finish()
        }
    }
}
