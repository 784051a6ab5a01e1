/*
 * On each call, returns a new interstitial loader wrapped in Success. Index 1 gives
 * AdmobInterstitialLoader, 0 and 2 give AdxInterstitialLoader with 2 and 1, and any other index
 * gives it with 0.
 */
package app.ads2

import app.ads.interstitial.AdxInterstitialLoader
import app.ads3.AdmobInterstitialLoader

class ParameterProviderFactory(
    val index: Int,
    val parameter: SessionAdParameter,
) : () -> Any {
    override fun invoke(): Any =
        when (index) {
            0 -> Success(AdxInterstitialLoader(parameter, 2))
            1 -> Success(AdmobInterstitialLoader(parameter))
            2 -> Success(AdxInterstitialLoader(parameter, 1))
            else -> Success(AdxInterstitialLoader(parameter, 0))
        }
}
