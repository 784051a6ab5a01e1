/*
 * On each call, returns a new splash loader for the parameter wrapped in Success. Index 0 gives
 * TopOnSplashLoader, 1 gives AppOpenLoader, and any other index gives AppOpenAdLoader.
 */
package app.ads2

import app.ads3.AppOpenLoader
import app.ads.anythink.TopOnSplashLoader
import ads.adapter.AppOpenAdLoader

class ItemProviderFactory(
    val parameter: SplashAdParameter,
    val index: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (index) {
            0 -> Success(TopOnSplashLoader(parameter))
            1 -> Success(AppOpenLoader(parameter))
            else -> Success(AppOpenAdLoader(parameter))
        }
}
