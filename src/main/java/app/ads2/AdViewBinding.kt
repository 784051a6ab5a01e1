/*
 * Groups the views of one native ad layout: the root NativeAdView plus its title, description,
 * icon, call-to-action, logo and media views.
 */
package app.ads2

import android.widget.Button
import android.widget.TextView
import soldavan.multiplatform.AdIconView
import soldavan.multiplatform.AdLogoView
import soldavan.multiplatform.MediaView
import soldavan.multiplatform.NativeAdView
import java.util.Objects

data class AdViewBinding(
    @JvmField
    val rootView: NativeAdView,
    val titleView: TextView,
    val descriptionView: TextView,
    val adIconView: AdIconView,
    val callToActionView: Button,
    val adLogoView: AdLogoView,
    val mediaView: MediaView,
) {
    /**
     * Hashes all seven views in declaration order, the same fields the generated equals compares.
     */
    override fun hashCode(): Int =
        Objects.hash(rootView, titleView, descriptionView, adIconView, callToActionView, adLogoView, mediaView)
}
