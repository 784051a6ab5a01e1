/*
 * Inflates the home-screen layout and builds a HomeScreenBinding from it, looking up each child by
 * resource id and casting it to the widget type the binding constructor expects. Lookups run in
 * argument order, and the first one that finds nothing stops the build through missingId with a
 * NullPointerException naming that id's resource, so a layout change that drops or renames a view
 * fails here. The object itself is the three-argument inflate function, so callers can pass it
 * wherever that function type is taken.
 */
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
import androidx.viewbinding.ViewBindings
import app.binding.HomeScreenBinding
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import com.garbetro.lannbible.widget.BitmapClipImageView
import com.garbetro.lannbible.widget.LibOutTextView
import com.garbetro.lannbible.widget.TodayHomeCardLayout
import com.garbetro.lannbible.widget.TopCropImageView

/**
 * Being an object, it holds no state; each call inflates a fresh view tree and returns a new
 * binding.
 */
object TodayBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> HomeScreenBinding {
  /**
   * Each cast is to a nullable type so that an absent view reaches missingId, while a view that
   * exists with a different class throws ClassCastException instead; the root NestedScrollView is
   * passed twice, as the first argument and again later in the list.
   */
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): HomeScreenBinding {
    // The layout is always inflated unattached, with the parent used only for layout params;
    // attaching happens separately below, so the value returned here is the inflated root itself
    // rather than the parent, which inflate returns when it attaches.
    val root = inflater.inflate(2131558822, parent, false)
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or the !! throws a
      // NullPointerException before any view is looked up.
      parent!!.addView(root)
    }
    // Views that are only required to exist are looked up inside run blocks, in layout order.
    return HomeScreenBinding(root as NestedScrollView,
    ViewBindings.findChildViewById<View>(root, 2131362318) as LinearLayoutCompat? ?: missingId(root, 2131362318),
    ViewBindings.findChildViewById<View>(root, 2131362319) as ImageView? ?: missingId(root, 2131362319),
    ViewBindings.findChildViewById<View>(root, 2131362320) as TextView? ?: missingId(root, 2131362320),
    ViewBindings.findChildViewById<View>(root, 2131362321) as LinearLayoutCompat? ?: missingId(root, 2131362321),
    ViewBindings.findChildViewById<View>(root, 2131362322) as ImageView? ?: missingId(root, 2131362322),
    ViewBindings.findChildViewById<View>(root, 2131362323) as TextView? ?: missingId(root, 2131362323),
    ViewBindings.findChildViewById<View>(root, 2131362324) as AppCompatTextView? ?: missingId(root, 2131362324),
    ViewBindings.findChildViewById<View>(root, 2131362325) as AppCompatTextView? ?: missingId(root, 2131362325),
    run {
      // A run block's value is its last expression, so this lookup and the next one only prove
      // that their views exist with the right type; their results are dropped and the binding
      // receives the TodayHomeCardLayout found by the third lookup.
      ViewBindings.findChildViewById<View>(root, 2131362401) as CardView? ?: missingId(root, 2131362401)
      ViewBindings.findChildViewById<View>(root, 2131362419) as ConstraintLayout? ?: missingId(root, 2131362419)
      ViewBindings.findChildViewById<View>(root, 2131362423) as TodayHomeCardLayout? ?: missingId(root, 2131362423)
    },
    ViewBindings.findChildViewById<View>(root, 2131362429) as TodayHomeCardLayout? ?: missingId(root, 2131362429),
    ViewBindings.findChildViewById<View>(root, 2131362440) as TodayHomeCardLayout? ?: missingId(root, 2131362440),
    ViewBindings.findChildViewById<View>(root, 2131362445) as TodayHomeCardLayout? ?: missingId(root, 2131362445),
    ViewBindings.findChildViewById<View>(root, 2131362515) as AppCompatTextView? ?: missingId(root, 2131362515),
    ViewBindings.findChildViewById<View>(root, 2131362516) as AppCompatTextView? ?: missingId(root, 2131362516),
    ViewBindings.findChildViewById<View>(root, 2131362517) as AppCompatTextView? ?: missingId(root, 2131362517),
    ViewBindings.findChildViewById<View>(root, 2131362518) as LottieAnimationView? ?: missingId(root, 2131362518),
    ViewBindings.findChildViewById<View>(root, 2131362627) as AppCompatTextView? ?: missingId(root, 2131362627),
    ViewBindings.findChildViewById<View>(root, 2131362628) as AppCompatTextView? ?: missingId(root, 2131362628),
    ViewBindings.findChildViewById<View>(root, 2131362629) as ImageView? ?: missingId(root, 2131362629),
    ViewBindings.findChildViewById<View>(root, 2131362630) as TextView? ?: missingId(root, 2131362630),
    ViewBindings.findChildViewById<View>(root, 2131362631) as AppCompatTextView? ?: missingId(root, 2131362631),
    ViewBindings.findChildViewById<View>(root, 2131362632) as TextView? ?: missingId(root, 2131362632),
    ViewBindings.findChildViewById<View>(root, 2131362887) as AppCompatImageView? ?: missingId(root, 2131362887),
    ViewBindings.findChildViewById<View>(root, 2131362985) as AppCompatImageView? ?: missingId(root, 2131362985),
    ViewBindings.findChildViewById<View>(root, 2131362986) as ImageView? ?: missingId(root, 2131362986),
    ViewBindings.findChildViewById<View>(root, 2131362927) as AppCompatImageView? ?: missingId(root, 2131362927),
    ViewBindings.findChildViewById<View>(root, 2131362935) as TopCropImageView? ?: missingId(root, 2131362935),
    ViewBindings.findChildViewById<View>(root, 2131363011) ?: missingId(root, 2131363011), root as NestedScrollView,
    ViewBindings.findChildViewById<View>(root, 2131363198) as LottieAnimationView? ?: missingId(root, 2131363198),
    ViewBindings.findChildViewById<View>(root, 2131363202) as AppCompatTextView? ?: missingId(root, 2131363202),
    ViewBindings.findChildViewById<View>(root, 2131363204) as LinearLayoutCompat? ?: missingId(root, 2131363204),
    ViewBindings.findChildViewById<View>(root, 2131363205) as AppCompatTextView? ?: missingId(root, 2131363205),
    ViewBindings.findChildViewById<View>(root, 2131363206) as AppCompatTextView? ?: missingId(root, 2131363206),
    ViewBindings.findChildViewById<View>(root, 2131363216) as AppCompatTextView? ?: missingId(root, 2131363216),
    ViewBindings.findChildViewById<View>(root, 2131363217) as AppCompatTextView? ?: missingId(root, 2131363217),
    ViewBindings.findChildViewById<View>(root, 2131363218) as AppCompatTextView? ?: missingId(root, 2131363218),
    ViewBindings.findChildViewById<View>(root, 2131363243) as ConstraintLayout? ?: missingId(root, 2131363243),
    ViewBindings.findChildViewById<View>(root, 2131363244) as RelativeLayout? ?: missingId(root, 2131363244),
    ViewBindings.findChildViewById<View>(root, 2131363405) as ConstraintLayout? ?: missingId(root, 2131363405),
    run {
      // As in the earlier run block, this TabLayout lookup only checks existence and type; the
      // binding argument is the text view found by the next lookup.
      ViewBindings.findChildViewById<View>(root, 2131363406) as TabLayout? ?: missingId(root, 2131363406)
      ViewBindings.findChildViewById<View>(root, 2131363434) as AppCompatTextView? ?: missingId(root, 2131363434)
    },
    ViewBindings.findChildViewById<View>(root, 2131363435) as LibOutTextView? ?: missingId(root, 2131363435),
    ViewBindings.findChildViewById<View>(root, 2131363436) as AppCompatTextView? ?: missingId(root, 2131363436),
    ViewBindings.findChildViewById<View>(root, 2131363454) as AppCompatTextView? ?: missingId(root, 2131363454),
    ViewBindings.findChildViewById<View>(root, 2131363496) as AppCompatTextView? ?: missingId(root, 2131363496),
    ViewBindings.findChildViewById<View>(root, 2131363505) as AppCompatTextView? ?: missingId(root, 2131363505),
    ViewBindings.findChildViewById<View>(root, 2131363585) as AppCompatTextView? ?: missingId(root, 2131363585),
    ViewBindings.findChildViewById<View>(root, 2131363596) as AppCompatTextView? ?: missingId(root, 2131363596),
    ViewBindings.findChildViewById<View>(root, 2131363627) as BitmapClipImageView? ?: missingId(root, 2131363627),
    ViewBindings.findChildViewById<View>(root, 2131363629) as BitmapClipImageView? ?: missingId(root, 2131363629),
    ViewBindings.findChildViewById<View>(root, 2131363632) as BitmapClipImageView? ?: missingId(root, 2131363632),
    ViewBindings.findChildViewById<View>(root, 2131363636) as BitmapClipImageView? ?: missingId(root, 2131363636))
  }

  /**
   * Declared to return Nothing so it can sit on the right of every elvis and let each cast
   * expression keep a non-null type.
   */
  private fun missingId(root: View, id: Int): Nothing {
    // getResourceName gives the full package:type/entry name; an id with no resource would throw
    // Resources.NotFoundException here instead of the message below.
    val resourceName = root.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }
}
