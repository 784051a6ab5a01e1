/*
 * Shows a five-star rating prompt. Tapping a star fills that star and every star before it, and
 * records the count. The rating button marks the prompt as done, then either shows a thank-you
 * toast or opens the store page. The close button just dismisses. onViewCreated wires each
 * clickable view to a GuideClickListener that sends the click back to onClick, which picks its
 * branch by view id. selectedStars is the only state shared between the star taps and the rating
 * tap.
 */
package rating

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.base.BaseDialogFragment
import app.binding.DialogFiveStarGuideBinding
import com.garbetro.lannbible.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.bindClickListener

class FiveStarGuideDialog : BaseDialogFragment<DialogFiveStarGuideBinding>(
    R.style.ONE_DAY_NOVAS_BULLETIN_DIALOG_THEME
) {

    override fun getBindingInflater() = GuideBindingInflater

    /**
     * Stays 0 until a star is tapped, so pressing rating without choosing any star takes the
     * below-five branch.
     */
    var selectedStars: Int = 0

    fun onClick(view: View) {
        when (view.id) {
            R.id.close_dialog -> dismiss()
            in intArrayOf(
                R.id.star_image_1,
                R.id.star_image_2,
                R.id.star_image_3,
                R.id.star_image_4,
                R.id.star_image_5
            ) -> {
                // Position of the tapped star, 0 to 4. The enclosing branch only matches these
                // ids, so indexOf cannot return -1 here.
                val chosen = intArrayOf(
                    R.id.star_image_1,
                    R.id.star_image_2,
                    R.id.star_image_3,
                    R.id.star_image_4,
                    R.id.star_image_5
                ).indexOf(view.id)
                val number = binding?.let {
                    val starImages = arrayOf(
                        it.star1,
                        it.star2,
                        it.star3,
                        it.star4,
                        it.star5
                    )
                    // Every star is reset first, so choosing a lower rating after a higher one
                    // clears the extra filled stars. For example, star_image_3 gives chosen 2,
                    // fills indices 0 to 2 and yields 3.
                    starImages.forEach { star ->
                        star.setImageResource(R.drawable.ic_star_empty)
                    }
                    repeat(chosen + 1) { current ->
                        starImages[current].setImageResource(R.drawable.ic_star_full)
                    }
                    chosen + 1
                }
                // 选择评级
                if (number != null) {
                    // When binding is null the let yields null and the earlier rating is kept.
                    selectedStars = number
                }
            }

            R.id.rating -> {
                // The done flag is written on the IO dispatcher without waiting, so checkGuide
                // stops showing the prompt whichever branch follows.
                CoroutineScope(Dispatchers.IO).launch {
                    saveDone()
                }
                if (selectedStars < 5) {
                    Toast.makeText(
                        requireContext(),
                        R.string.feedback_thank,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Only a five-star rating opens the store. The market URI restricted to the
                    // Play Store package is tried first, and any failure to start it falls back to
                    // the web listing.
                    runCatching {
                        // 首先尝试跳转到 Google Play 商店
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${requireContext().packageName}")).apply {
                            setPackage("com.android.vending") // 指定为 Google Play 商店
                        }.let { intent ->
                            requireActivity().startActivity(intent)
                        }
                    }.onFailure {
                        // 备选方案：如果 Google Play 商店不可用，直接跳转到网页版商店页面
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=${requireContext().packageName}")
                        ).let { fallbackIntent ->
                            requireActivity().startActivity(fallbackIntent)
                        }
                    }
                }
                // Runs after either branch, so the dialog closes once rating is pressed.
                dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            report.text = getString(R.string.feedback_title, getString(R.string.app_name))
            val starImages = arrayOf(
                star1,
                star2,
                star3,
                star4,
                star5
            )
            repeat(5) {
                starImages[it].bindClickListener(GuideClickListener(this@FiveStarGuideDialog, 0))
            }
            tvOk.bindClickListener(GuideClickListener(this@FiveStarGuideDialog, 1))
            ivClose.bindClickListener(GuideClickListener(this@FiveStarGuideDialog, 2))
        }
    }
}
