/*
 * Empty RelativeLayout subclass; NativeTemplateView requires the template's icon view to be one.
 */
package soldavan.multiplatform

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class AdIconView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs, 0, 0) {
}
