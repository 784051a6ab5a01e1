/*
 * Loads Vungle app open ads through the shared flow in AppOpenAdLoaderBase and fills in only its
 * two hooks. It supplies no bidding token and leaves the AdConfig untouched.
 */
package app.ads.vungle3

import app.ads.base.AppOpenAdLoaderBase
import app.ads.vungle2.VungleAdFactory
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.vungle.ads.AdConfig

class VungleAppOpenAdLoader(
    appOpenAdConfiguration: MediationAppOpenAdConfiguration,
    callback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>,
    vungleAdFactory: VungleAdFactory,
) : AppOpenAdLoaderBase(appOpenAdConfiguration, callback, vungleAdFactory) {
    /**
     * Always returns null, whatever the configuration holds.
     */
    override fun getBiddingToken(adConfiguration: MediationAppOpenAdConfiguration): String? = null

    override fun configureAdConfig(adConfig: AdConfig?, adConfiguration: MediationAppOpenAdConfiguration) {
        // The ad config is left unchanged for app open ads.
    }
}
