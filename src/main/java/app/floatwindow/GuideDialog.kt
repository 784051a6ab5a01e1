/*
 * Shows one of two prompts asking for the overlay permission, picked by which constructor built
 * it. The BaseActivity constructor gives a bottom sheet with a localized Lottie animation, wired
 * to GuideButtonClick. The other constructor gives a centered card whose text depends on type and
 * whose buttons use GuideActionClick. Both click handlers read activity, type and extra back from
 * this instance, so callers must set them before the user taps.
 */
package app.floatwindow

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.base.AnalyticsTracker
import app.base.BaseActivity
import app.network.bindClickListener as clickSafely
import app.network.dismissSafely
import com.airbnb.lottie.LottieAnimationView
import com.garbetro.lannbible.R
import com.garbetro.lannbible.databinding.DialogOverlayGuideNewBinding
import java.util.Locale

class GuideDialog : Dialog {

    companion object {
        const val TYPE_HOME = "type_home"
        const val TYPE_RESULT = "type_result"
        const val DEFAULT_FLAG = 0
    }

    /**
     * Either 0 or 1, fixed by the constructor; onCreate uses it to choose which layout and which
     * click handlers to build.
     */
    val kind: Int

    var activity: Activity? = null
    var type: String? = null
    var extra: Any? = null


    /**
     * The Int is passed to Dialog as its theme resource id, and activity and type stay null unless
     * a caller assigns them.
     */
    constructor(context: Context, isAgreePrivacyPolicy: Int) :
            super(context, isAgreePrivacyPolicy) {
        kind = 1
    }

    constructor(activity: BaseActivity<*>, type: String?) :
            super(activity, R.style.dialog_normal) {
        this.kind = 0
        this.activity = activity
        this.type = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        when (kind) {
            0 -> {
                super.onCreate(savedInstanceState)
                setContentView(R.layout.dialog_overlay_guide)

                window?.attributes?.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.BOTTOM
                }
                setCancelable(true)
                setCanceledOnTouchOutside(true)

                val lottieAnim = findViewById<LottieAnimationView>(R.id.lottie_overlay_guide)
                // Only Spanish and Portuguese have their own animation: for "es" the file is
                // lot/overlay_guide/data_es.json, and any other language loads data.json.
                val lang = Locale.getDefault().language
                val suffix = when(lang) {
                    "es" -> "_es"
                    "pt" -> "_pt"
                    else -> ""
                }
                // Image assets referenced by the animation JSON are resolved from this folder.
                lottieAnim.imageAssetsFolder = "lot/overlay_guide/images"
                lottieAnim.setAnimation("lot/overlay_guide/data${suffix}.json")
                lottieAnim.playAnimation()

                findViewById<View>(R.id.img_close).clickSafely(GuideButtonClick(this, 0))

                setOnDismissListener {
                    dismissSafely()
                }

                findViewById<View>(R.id.tv_opn).clickSafely(GuideButtonClick(this, 1))
                AnalyticsTracker.logEvent(null, "overlay_perm_guide_dialog_show")
            }
            else -> {
                super.onCreate(savedInstanceState)
                val binding: DialogOverlayGuideNewBinding = DialogOverlayGuideNewBinding.inflate(
                    layoutInflater
                )
                setContentView(binding.getRoot())

                window?.attributes?.apply {
                    width = WindowManager.LayoutParams.WRAP_CONTENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.CENTER
                }

                // When type matches neither constant (for example null, from the Context
                // constructor), the title and content keep whatever the layout defines.
                if (type == TYPE_HOME) {
                    binding.tvTitle.setText(R.string.bible_import_float_window)
                    binding.tvContent.setText(R.string.bible_import_guide_home_content)
                } else if (type == TYPE_RESULT) {
                    binding.tvTitle.setText(R.string.bible_import_guide_result_title)
                    binding.tvContent.setText(R.string.bible_import_guide_result_content)
                }

                binding.tvSetting.clickSafely(GuideActionClick(this, 0))
                binding.tvNoThanks.clickSafely(GuideActionClick(this, 1))
                binding.imgClose.clickSafely(GuideActionClick(this, 2))

                // Touches outside the card are ignored so the user must pick a button;
                // cancelability itself is not changed here.
                setCanceledOnTouchOutside(false)
            }
        }
    }
}
