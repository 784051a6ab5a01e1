package app.ads.base

import app.ads.vungle2.VungleAdFactory
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.vungle.ads.AdConfig

/**
 * The Vungle app open ad of the AdMob adapter: waterfall and bidding loaders differ only in the
 * bid response they load with and in how they adjust the ad config.
 */
abstract class AppOpenAdLoaderBase(
    val appOpenAdConfiguration: MediationAppOpenAdConfiguration,
    val callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>,
    val vungleAdFactory: VungleAdFactory,
) {
    abstract fun getBiddingToken(adConfiguration: MediationAppOpenAdConfiguration): String?

    abstract fun configureAdConfig(adConfig: AdConfig?, adConfiguration: MediationAppOpenAdConfiguration)
}
