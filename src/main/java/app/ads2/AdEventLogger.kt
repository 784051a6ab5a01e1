package app.ads2

/**
 * Log text of the AdMob and banner ad callbacks, built only when logEvent asks for it. index picks
 * the wording: 21 view destroyed, 22 and 29 closed, 23 and 28 clicked, 24 and 25 impression,
 * 26 dismissed, 27 showed.
 */
class AdEventLogger(private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        21 -> "Ad view destroyed."
        23, 28 -> "Ad was clicked."
        24, 25 -> "Ad recorded an impression."
        26 -> "Ad dismissed fullscreen content."
        27 -> "Ad showed fullscreen content."
        else -> "Ad closed."
    }
}
