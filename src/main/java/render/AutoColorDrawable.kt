package render

import android.graphics.drawable.Drawable

/**
 * A drawable driven by an animator (AnimatorUpdateHandler kind 7): on each frame it redraws
 * itself, or hands its source's current value to its callback.
 */
abstract class AutoColorDrawable : Drawable() {
    var colorMode: ColorMode? = null
    var colorCallback: ColorCallback? = null
    abstract val colorSource: ColorSource

    fun interface ColorCallback {
        fun onColorChanged(value: Float)
    }

    fun interface ColorSource {
        fun currentColor(): Float
    }
}
