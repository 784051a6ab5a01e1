/*
 * Inflates the prayer screen's layout and wraps its child views in a PrayActivityBinding. It looks
 * up each child by resource id in a fixed order, and binds two of them as nested
 * ScrollPanelBinding objects. The first lookup that finds no view stops the sequence. The id
 * recorded just before that lookup then becomes the NullPointerException message naming the
 * missing resource.
 */
package app.pray.ui

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.binding.ScrollPanelBinding
import com.airbnb.lottie.LottieAnimationView
import app.binding.PrayActivityBinding
import android.view.View
import androidx.viewbinding.ViewBindings
import com.garbetro.lannbible.widget.LibOutTextView

/**
 * Stateless singleton used as a function from a LayoutInflater to a bound screen; each call
 * inflates a new view tree.
 */
object PrayActivityBindingInflater :
    (LayoutInflater) -> PrayActivityBinding {
    override fun invoke(inflater: LayoutInflater): PrayActivityBinding {
        // Inflated with no parent and attachToRoot false, so the caller must place the returned
        // root itself; the root must be a ConstraintLayout for the cast further down to succeed.
        val rootView = inflater.inflate(2131558441, null, false)
        // id of the view being looked up; reported if that view is missing
        var i = 2131361866
        // The run block yields null on the first missing view via return@run null, so every later
        // lookup is skipped and no partly filled binding is built.
        val binding = run {
            // The cast targets a nullable type, so a missing view becomes null and takes the early
            // return, while a view of another class throws ClassCastException here instead of
            // producing the missing-view message.
            val frameLayout = ViewBindings.findChildViewById<View>(rootView, 2131361866) as FrameLayout? ?: return@run null
            // Each id is stored in i before its lookup so that, on an early return, i still holds
            // the failing id; for example, if 2131362404 is absent, the exception names that
            // resource.
            i = 2131362404
            val view = ViewBindings.findChildViewById<View>(rootView, 2131362404) ?: return@run null
            i = 2131362402
            ViewBindings.findChildViewById<View>(rootView, 2131362402) as Space? ?: return@run null
            i = 2131362433
            val panelView = ViewBindings.findChildViewById<View>(rootView, 2131362433) ?: return@run null
            // The panel binding is built from the found view, so the panel's own children are
            // resolved by ScrollPanelBinding.bind rather than here.
            val panel = ScrollPanelBinding.bind(panelView)
            i = 2131362438
            val panelView2 = ViewBindings.findChildViewById<View>(rootView, 2131362438) ?: return@run null
            val panel2 = ScrollPanelBinding.bind(panelView2)
            i = 2131362439
            ViewBindings.findChildViewById<View>(rootView, 2131362439) as ConstraintLayout? ?: return@run null
            i = 2131362655
            val lottieView = ViewBindings.findChildViewById<View>(rootView, 2131362655) as LottieAnimationView? ?: return@run null
            i = 2131362946
            val placeholder = ViewBindings.findChildViewById<View>(rootView, 2131362946) as ImageView? ?: return@run null
            i = 2131362954
            val imageView = ViewBindings.findChildViewById<View>(rootView, 2131362954) as ImageView? ?: return@run null
            i = 2131362914
            val appCompatImageView = ViewBindings.findChildViewById<View>(rootView, 2131362914) as AppCompatImageView? ?: return@run null
            i = 2131362988
            val imageView2 = ViewBindings.findChildViewById<View>(rootView, 2131362988) as ImageView? ?: return@run null
            i = 2131363034
            val linearLayout = ViewBindings.findChildViewById<View>(rootView, 2131363034) as LinearLayoutCompat? ?: return@run null
            i = 2131363036
            val constraintLayout = ViewBindings.findChildViewById<View>(rootView, 2131363036) as ConstraintLayout? ?: return@run null
            i = 2131363196
            val appCompatImageView2 = ViewBindings.findChildViewById<View>(rootView, 2131363196) as AppCompatImageView? ?: return@run null
            i = 2131363197
            val imageView3 = ViewBindings.findChildViewById<View>(rootView, 2131363197) as ImageView? ?: return@run null
            i = 2131363199
            val scrollView = ViewBindings.findChildViewById<View>(rootView, 2131363199) as NestedScrollView? ?: return@run null
            i = 2131363200
            ViewBindings.findChildViewById<View>(rootView, 2131363200) as Space? ?: return@run null
            i = 2131363439
            val textView = ViewBindings.findChildViewById<View>(rootView, 2131363439) as AppCompatTextView? ?: return@run null
            i = 2131363440
            val textView2 = ViewBindings.findChildViewById<View>(rootView, 2131363440) as AppCompatTextView? ?: return@run null
            i = 2131363460
            ViewBindings.findChildViewById<View>(rootView, 2131363460) as AppCompatTextView? ?: return@run null
            i = 2131363463
            val outTextView = ViewBindings.findChildViewById<View>(rootView, 2131363463) as LibOutTextView? ?: return@run null
            i = 2131363464
            val outTextView2 = ViewBindings.findChildViewById<View>(rootView, 2131363464) as LibOutTextView? ?: return@run null
            i = 2131363469
            val textView3 = ViewBindings.findChildViewById<View>(rootView, 2131363469) as AppCompatTextView? ?: return@run null
            i = 2131363470
            ViewBindings.findChildViewById<View>(rootView, 2131363470) as AppCompatTextView? ?: return@run null
            i = 2131363493
            val textView4 = ViewBindings.findChildViewById<View>(rootView, 2131363493) as AppCompatTextView? ?: return@run null
            i = 2131363494
            ViewBindings.findChildViewById<View>(rootView, 2131363494) as AppCompatTextView? ?: return@run null
            i = 2131363495
            val textView5 = ViewBindings.findChildViewById<View>(rootView, 2131363495) as AppCompatTextView? ?: return@run null
            // Arguments must follow the PrayActivityBinding constructor order exactly; the root is
            // cast to ConstraintLayout, which throws if the layout's top view is another type.
            PrayActivityBinding(
                rootView as ConstraintLayout,
                frameLayout,
                view,
                panel,
                panel2,
                lottieView,
                imageView,
                appCompatImageView,
                imageView2,
                linearLayout,
                constraintLayout,
                appCompatImageView2,
                imageView3,
                scrollView,
                textView,
                textView2,
                outTextView,
                outTextView2,
                textView3,
                textView4,
                textView5,
                placeholder,
            )
        }
        // getResourceName turns the numeric id back into its named form for the message; this only
        // runs when binding is null.
        return binding ?: throw NullPointerException(
            "Missing required view with ID: ${
                rootView.getResources().getResourceName(i)
            }"
        )
    }
}
