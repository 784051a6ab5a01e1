/*
 * Builds and holds the reflection share screen's views: a back icon, an icon and label pair for
 * each share target, and a nested banner binding. inflate looks up every view by id from the
 * freshly inflated root and wraps the banner view with BannerBinding.bindBanner.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.R

/** Views of activity_reflections_share_pray, built by app.reflections.ReflectionsSharePrayInflater. */
class ReflectionsSharePrayBinding(
    private val rootView: View,
    val iconBack: ImageView,
    val ivWhatsapp: ImageView, val tvWhatsapp: TextView,
    val ivFacebook: ImageView, val tvFacebook: TextView,
    val ivInstagram: ImageView, val tvInstagram: TextView,
    val ivSave: ImageView, val tvSave: TextView,
    val ivMore: ImageView, val tvMore: TextView,
    val banner: BannerBinding,
) : ViewBinding {
    /**
     * Returns the root as a plain View; the root is not cast to any layout type.
     */
    override fun getRoot(): View = rootView

    /**
     * Holds the static construction route.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ReflectionsSharePrayBinding {
            // Inflates with no parent, so the root's own layout_* attributes get no LayoutParams.
            // The caller's container decides its size.
            val root = inflater.inflate(R.layout.activity_reflections_share_pray, null, false)
            // The type of each findViewById call is inferred from the matching constructor
            // parameter. A null result is rejected by Kotlin's non-null parameter check when the
            // constructor runs.
            return ReflectionsSharePrayBinding(
                root, root.findViewById(R.id.icon_back),
                root.findViewById(R.id.iv_whatsapp), root.findViewById(R.id.tv_whatsapp),
                root.findViewById(R.id.iv_facebook), root.findViewById(R.id.tv_facebook),
                root.findViewById(R.id.iv_instagram), root.findViewById(R.id.tv_instagram),
                root.findViewById(R.id.iv_save), root.findViewById(R.id.tv_save),
                root.findViewById(R.id.iv_more), root.findViewById(R.id.tv_more),
                BannerBinding.bindBanner(root.findViewById(R.id.banner)),
            )
        }
    }
}
