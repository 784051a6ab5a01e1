/*
 * Reads a template layout id and six sub-view ids from XML attributes at construction.
 * inflateAndBind inflates that layout into a caller-supplied container, finds each sub-view and
 * casts it to its expected type. It then checks that the container's first child is a NativeAdView
 * and packs everything into an AdViewBinding.
 */
package soldavan.multiplatform

import com.garbetro.lannbible.R
import app.ads2.AdViewBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

class NativeTemplateView : FrameLayout {
    /**
     * Layout inflated by inflateAndBind; when the attribute is unset, the default passed to
     * getResourceId is used.
     */
    @JvmField
    val templateType: Int?

    override fun isAttachedToWindow(): Boolean {
        return super.isAttachedToWindow()
    }

    /**
     * Declared public so other code can call it; it only forwards to FrameLayout.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, 0) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.NativeTemplateView, 0, 0)
        // Attribute indices within the styleable, with the default template layout and view ids
        templateType = attributes.getResourceId(5, 2131558810)
        buttonId = attributes.getResourceId(2, R.id.btn_ad)
        mediaViewId =
            attributes.getResourceId(4, R.id.iv_ad_cover)
        iconViewId = attributes.getResourceId(0, R.id.iv_ad_icon)
        headlineViewId =
            attributes.getResourceId(6, R.id.tv_ad_tittle)
        bodyViewId = attributes.getResourceId(3, R.id.tv_ad_info)
        logoViewId = attributes.getResourceId(1, R.id.iv_ad_sponsored)

        // Returns the TypedArray obtained above; it must not be read after this.
        attributes.recycle()
    }

    /**
     * Ids looked up inside the inflated template; each falls back to an R.id default when its
     * attribute is unset.
     */
    @JvmField
    val buttonId: Int?
    @JvmField
    val mediaViewId: Int?
    @JvmField
    val iconViewId: Int?
    @JvmField
    val headlineViewId: Int?
    @JvmField
    val bodyViewId: Int?
    @JvmField
    val logoViewId: Int?

    /**
     * 1. 初始化父布局，将内嵌布局填充到父布局
     * 2. 初始化binding指定字段的值
     * 3. 返回binding
     * @param layout 这个布局是预留空容器布局
     */
    fun inflateAndBind(layout: FrameLayout): AdViewBinding {
        val layoutId = templateType ?: error("templateType is null.")
        // Clearing first makes the inflated template child 0, which the root check at
        // getChildAt(0) relies on.
        layout.removeAllViews()
        // With a non-null root, this overload attaches the inflated views to layout.
        LayoutInflater.from(context).inflate(
            layoutId, layout
        )
        // A missing id or a view of another type makes the cast throw; runCatching turns that into
        // a failed Result.
        val buttonResult = buttonId?.let { id ->
            runCatching {
                layout.findViewById<View>(id) as Button
            }
        } ?: runCatching { throw IllegalArgumentException("viewId is null") }
        // A failed lookup becomes null here, so the error only surfaces at the !! when the binding
        // is built.
        val button = buttonResult.getOrNull()

        val mediaViewResult = mediaViewId?.let { id ->
            runCatching {

                layout.findViewById<View>(id) as MediaView
            }
        } ?: runCatching { throw IllegalArgumentException("viewId is null") }
        val mediaView = mediaViewResult.getOrNull()

        val iconViewResult = iconViewId?.let { id ->
            runCatching {

                layout.findViewById<View>(id) as AdIconView
            }
        } ?: runCatching { throw IllegalArgumentException("viewId is null") }
        val iconView = iconViewResult.getOrNull()

        val headlineViewResult = headlineViewId?.let { id ->
            runCatching {
                layout.findViewById<View>(id) as TextView
            }
        } ?: runCatching { throw IllegalArgumentException("viewId is null") }
        val headlineView = headlineViewResult.getOrNull()

        val bodyViewResult = bodyViewId?.let { id ->
            runCatching {
                layout.findViewById<View>(id) as TextView
            }
        } ?: runCatching { throw IllegalArgumentException("viewId is null") }
        val bodyView = bodyViewResult.getOrNull()

        val logoViewResult = logoViewId?.let { id ->
            runCatching {
                layout.findViewById<View>(id) as AdLogoView
            }
        } ?: runCatching { throw IllegalArgumentException("viewId is null") }
        val logoView = logoViewResult.getOrNull()

        val nativeAdView = layout.getChildAt(0)

        // The inflated layout's root view must be a NativeAdView, or inflation succeeds but
        // binding is refused.
        if (!(nativeAdView is NativeAdView)) {
            throw IllegalArgumentException(
                "Root Container of layout setting by `app:soldavan_multiplatform_template_type` " +
                        "must be instance of ${NativeAdView::class.java}"
            )
        }

        // Each !! throws if its view was missing or mistyped. For example, if the body id points
        // at an ImageView, bodyView is null and descriptionView fails.
        return AdViewBinding(
            rootView = nativeAdView,
            titleView = headlineView!!,
            descriptionView = bodyView!!,
            adIconView = iconView!!,
            callToActionView = button!!,
            adLogoView = logoView!!,
            mediaView = mediaView!!,
        )
    }

}
