/*
 * Builds a banner loader for a PoolItem, chosen by caseIndex. Index 1 gives AdmobBannerLoader.
 * Index 0 gives BannerAdLoader with 1, and any other index gives BannerAdLoader with 0. Each
 * loader gets a fresh empty AtomicReference for its view.
 */
package app.ads2

import java.util.concurrent.atomic.AtomicReference

public class AdapterFactoryInvoker(
    private val parameter: PoolItem,
    private val caseIndex: Int
) : () -> Success {
    public override fun invoke(): Success = when(caseIndex) {
        0 -> Success(ads.adapter.BannerAdLoader(parameter, 1).apply { viewRef = AtomicReference() })
        1 -> Success(app.ads3.AdmobBannerLoader(parameter).apply { adViewRef = AtomicReference() })
        else -> Success(ads.adapter.BannerAdLoader(parameter, 0).apply { viewRef = AtomicReference() })
    }
}
