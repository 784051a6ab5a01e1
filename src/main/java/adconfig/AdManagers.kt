package adconfig

import interstitial.InterstitialManager

/** The ad managers by kind. */
object AdManagers {
    val interstitialManager = InterstitialManager
}
