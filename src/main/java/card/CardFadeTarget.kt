package card

import android.graphics.drawable.Drawable

/** What AnimatorUpdateHandler kind 8 fades: a card's content drawable and the fade's progress. */
interface CardFadeTarget {
    val contentDrawable: Drawable
    var animationProgress: Float
}
