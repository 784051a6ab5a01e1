package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.binding.HomeScreenBinding
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import com.garbetro.lannbible.widget.BitmapClipImageView
import com.garbetro.lannbible.widget.LibOutTextView
import com.garbetro.lannbible.widget.TodayHomeCardLayout
import com.garbetro.lannbible.widget.TopCropImageView

/**
 * Implements the three-argument inflate function type, so it can be passed wherever an (inflater,
 * parent, attach) to binding function is expected.
 */
object TodayBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> HomeScreenBinding {
  /**
   * Lookups run in argument order and the first absent id throws; a view of another class throws
   * ClassCastException from its cast instead.
   */
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): HomeScreenBinding {
    // Inflating with attach false returns the layout root rather than the parent, which the
    // binding needs as its root.
    val root = inflater.inflate(2131558822, parent, false)
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException before any
      // lookup.
      parent!!.addView(root)
    }
    // Views that are only required to exist are looked up inside run blocks, in layout order.
    return HomeScreenBinding(root as NestedScrollView,
    f8.l_2.m(2131362318, root) as LinearLayoutCompat? ?: missingId(root, 2131362318),
    f8.l_2.m(2131362319, root) as ImageView? ?: missingId(root, 2131362319),
    f8.l_2.m(2131362320, root) as TextView? ?: missingId(root, 2131362320),
    f8.l_2.m(2131362321, root) as LinearLayoutCompat? ?: missingId(root, 2131362321),
    f8.l_2.m(2131362322, root) as ImageView? ?: missingId(root, 2131362322),
    f8.l_2.m(2131362323, root) as TextView? ?: missingId(root, 2131362323),
    f8.l_2.m(2131362324, root) as AppCompatTextView? ?: missingId(root, 2131362324),
    f8.l_2.m(2131362325, root) as AppCompatTextView? ?: missingId(root, 2131362325),
    run {
      // A run block yields only its last expression, so these two lookups just check presence and
      // only the TodayHomeCardLayout becomes an argument.
      f8.l_2.m(2131362401, root) as CardView? ?: missingId(root, 2131362401)
      f8.l_2.m(2131362419, root) as ConstraintLayout? ?: missingId(root, 2131362419)
      f8.l_2.m(2131362423, root) as TodayHomeCardLayout? ?: missingId(root, 2131362423)
    },
    f8.l_2.m(2131362429, root) as TodayHomeCardLayout? ?: missingId(root, 2131362429),
    f8.l_2.m(2131362440, root) as TodayHomeCardLayout? ?: missingId(root, 2131362440),
    f8.l_2.m(2131362445, root) as TodayHomeCardLayout? ?: missingId(root, 2131362445),
    f8.l_2.m(2131362515, root) as AppCompatTextView? ?: missingId(root, 2131362515),
    f8.l_2.m(2131362516, root) as AppCompatTextView? ?: missingId(root, 2131362516),
    f8.l_2.m(2131362517, root) as AppCompatTextView? ?: missingId(root, 2131362517),
    f8.l_2.m(2131362518, root) as LottieAnimationView? ?: missingId(root, 2131362518),
    f8.l_2.m(2131362627, root) as AppCompatTextView? ?: missingId(root, 2131362627),
    f8.l_2.m(2131362628, root) as AppCompatTextView? ?: missingId(root, 2131362628),
    f8.l_2.m(2131362629, root) as ImageView? ?: missingId(root, 2131362629),
    f8.l_2.m(2131362630, root) as TextView? ?: missingId(root, 2131362630),
    f8.l_2.m(2131362631, root) as AppCompatTextView? ?: missingId(root, 2131362631),
    f8.l_2.m(2131362632, root) as TextView? ?: missingId(root, 2131362632),
    f8.l_2.m(2131362887, root) as AppCompatImageView? ?: missingId(root, 2131362887),
    run {
      // Only the ImageView below is passed on; this lookup just checks presence.
      f8.l_2.m(2131362985, root) as AppCompatImageView? ?: missingId(root, 2131362985)
      f8.l_2.m(2131362986, root) as ImageView? ?: missingId(root, 2131362986)
    },
    f8.l_2.m(2131362927, root) as AppCompatImageView? ?: missingId(root, 2131362927),
    f8.l_2.m(2131362935, root) as TopCropImageView? ?: missingId(root, 2131362935),
    f8.l_2.m(2131363011, root) ?: missingId(root, 2131363011), root as NestedScrollView,
    f8.l_2.m(2131363198, root) as LottieAnimationView? ?: missingId(root, 2131363198),
    f8.l_2.m(2131363202, root) as AppCompatTextView? ?: missingId(root, 2131363202),
    f8.l_2.m(2131363204, root) as LinearLayoutCompat? ?: missingId(root, 2131363204),
    f8.l_2.m(2131363205, root) as AppCompatTextView? ?: missingId(root, 2131363205),
    f8.l_2.m(2131363206, root) as AppCompatTextView? ?: missingId(root, 2131363206),
    f8.l_2.m(2131363216, root) as AppCompatTextView? ?: missingId(root, 2131363216),
    f8.l_2.m(2131363217, root) as AppCompatTextView? ?: missingId(root, 2131363217),
    f8.l_2.m(2131363218, root) as AppCompatTextView? ?: missingId(root, 2131363218),
    f8.l_2.m(2131363243, root) as ConstraintLayout? ?: missingId(root, 2131363243),
    run {
      // Checked, then discarded; the ConstraintLayout is the argument.
      f8.l_2.m(2131363244, root) as RelativeLayout? ?: missingId(root, 2131363244)
      f8.l_2.m(2131363405, root) as ConstraintLayout? ?: missingId(root, 2131363405)
    },
    run {
      // The TabLayout is only checked; the text view is passed on.
      f8.l_2.m(2131363406, root) as TabLayout? ?: missingId(root, 2131363406)
      f8.l_2.m(2131363434, root) as AppCompatTextView? ?: missingId(root, 2131363434)
    },
    f8.l_2.m(2131363435, root) as LibOutTextView? ?: missingId(root, 2131363435),
    run {
      // Of these three, only the last text view reaches the binding.
      f8.l_2.m(2131363436, root) as AppCompatTextView? ?: missingId(root, 2131363436)
      f8.l_2.m(2131363454, root) as AppCompatTextView? ?: missingId(root, 2131363454)
      f8.l_2.m(2131363496, root) as AppCompatTextView? ?: missingId(root, 2131363496)
    },
    run {
      // Three text views are only checked; the BitmapClipImageView is the argument.
      f8.l_2.m(2131363505, root) as AppCompatTextView? ?: missingId(root, 2131363505)
      f8.l_2.m(2131363585, root) as AppCompatTextView? ?: missingId(root, 2131363585)
      f8.l_2.m(2131363596, root) as AppCompatTextView? ?: missingId(root, 2131363596)
      f8.l_2.m(2131363627, root) as BitmapClipImageView? ?: missingId(root, 2131363627)
    },
    f8.l_2.m(2131363629, root) as BitmapClipImageView? ?: missingId(root, 2131363629),
    f8.l_2.m(2131363632, root) as BitmapClipImageView? ?: missingId(root, 2131363632),
    f8.l_2.m(2131363636, root) as BitmapClipImageView? ?: missingId(root, 2131363636))
  }

  /**
   * Returns Nothing, so it fits after ?: for any view type; getResourceName itself throws
   * Resources.NotFoundException for an id unknown to these resources.
   */
  private fun missingId(root: View, id: Int): Nothing {
    val resourceName = root.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }
}
