package fade

import android.view.View

/** The view a fade animation (AnimatorUpdateHandler kind 5) sets the alpha of. */
class FadeHolder(val alphaView: View)
