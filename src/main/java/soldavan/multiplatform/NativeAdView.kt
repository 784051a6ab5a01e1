package soldavan.multiplatform

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The ad view must be the root of the native ad template layout.
 */
class NativeAdView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0, 0) {
}
