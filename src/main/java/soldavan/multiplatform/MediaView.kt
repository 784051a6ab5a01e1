/*
 * Empty FrameLayout subclass; NativeTemplateView requires the template's media view to be one.
 */
package soldavan.multiplatform

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MediaView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0, 0) {
}
