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
import com.garbetro.lannbible.databinding.ActivityPrayBinding
import com.garbetro.lannbible.widget.LibOutTextView
import f8.l_2

object PrayActivityBindingInflater :
    (LayoutInflater) -> ActivityPrayBinding {
    override fun invoke(inflater: LayoutInflater): ActivityPrayBinding {
        // The layout is inflated with no parent and not attached, so its root layout params are
        // not applied here.
        val rootView = inflater.inflate(2131558441, null, false)
        // id of the view being looked up; reported if that view is missing
        var i = 2131361866
        // i must be set to the same id just before each lookup, so the error below names the view
        // that failed. A view added here needs both lines.
        val binding = run {
            // A view found with the wrong type throws ClassCastException here instead of being
            // reported as missing.
            val frameLayout = l_2.m(2131361866, rootView) as FrameLayout? ?: return@run null
            i = 2131362404
            val view = l_2.m(2131362404, rootView) ?: return@run null
            i = 2131362402
            // Some lookups only check that the view exists, and their results are not passed to
            // the binding.
            l_2.m(2131362402, rootView) as Space? ?: return@run null
            i = 2131362433
            val panelView = l_2.m(2131362433, rootView) ?: return@run null
            val panel = ScrollPanelBinding.bind(panelView)
            i = 2131362438
            val panelView2 = l_2.m(2131362438, rootView) ?: return@run null
            val panel2 = ScrollPanelBinding.bind(panelView2)
            i = 2131362439
            l_2.m(2131362439, rootView) as ConstraintLayout? ?: return@run null
            i = 2131362655
            val lottieView = l_2.m(2131362655, rootView) as LottieAnimationView? ?: return@run null
            i = 2131362946
            l_2.m(2131362946, rootView) as ImageView? ?: return@run null
            i = 2131362954
            val imageView = l_2.m(2131362954, rootView) as ImageView? ?: return@run null
            i = 2131362914
            val appCompatImageView = l_2.m(2131362914, rootView) as AppCompatImageView? ?: return@run null
            i = 2131362988
            val imageView2 = l_2.m(2131362988, rootView) as ImageView? ?: return@run null
            i = 2131363034
            val linearLayout = l_2.m(2131363034, rootView) as LinearLayoutCompat? ?: return@run null
            i = 2131363036
            val constraintLayout = l_2.m(2131363036, rootView) as ConstraintLayout? ?: return@run null
            i = 2131363196
            val appCompatImageView2 = l_2.m(2131363196, rootView) as AppCompatImageView? ?: return@run null
            i = 2131363197
            val imageView3 = l_2.m(2131363197, rootView) as ImageView? ?: return@run null
            i = 2131363199
            val scrollView = l_2.m(2131363199, rootView) as NestedScrollView? ?: return@run null
            i = 2131363200
            l_2.m(2131363200, rootView) as Space? ?: return@run null
            i = 2131363439
            val textView = l_2.m(2131363439, rootView) as AppCompatTextView? ?: return@run null
            i = 2131363440
            val textView2 = l_2.m(2131363440, rootView) as AppCompatTextView? ?: return@run null
            i = 2131363460
            l_2.m(2131363460, rootView) as AppCompatTextView? ?: return@run null
            i = 2131363463
            val outTextView = l_2.m(2131363463, rootView) as LibOutTextView? ?: return@run null
            i = 2131363464
            val outTextView2 = l_2.m(2131363464, rootView) as LibOutTextView? ?: return@run null
            i = 2131363469
            val textView3 = l_2.m(2131363469, rootView) as AppCompatTextView? ?: return@run null
            i = 2131363470
            l_2.m(2131363470, rootView) as AppCompatTextView? ?: return@run null
            i = 2131363493
            val textView4 = l_2.m(2131363493, rootView) as AppCompatTextView? ?: return@run null
            i = 2131363494
            l_2.m(2131363494, rootView) as AppCompatTextView? ?: return@run null
            i = 2131363495
            val textView5 = l_2.m(2131363495, rootView) as AppCompatTextView? ?: return@run null
            // The arguments must follow the constructor's order. Many of them share a type, so a
            // swap still compiles and binds the wrong view.
            ActivityPrayBinding(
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
            )
        }
        // Reached only when a required view is absent. i holds the id of the first lookup that
        // failed.
        return binding ?: throw NullPointerException(
            "Missing required view with ID: ${
                rootView.getResources().getResourceName(i)
            }"
        )
    }
}
