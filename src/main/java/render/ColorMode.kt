package render

/** How AutoColorDrawable follows its animation: ENABLED redraws itself, the others tell its callback. */
enum class ColorMode { AUTOMATIC, ENABLED, DISABLED }
