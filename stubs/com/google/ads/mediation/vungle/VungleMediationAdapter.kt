// Stand-in for the AdMob Vungle mediation adapter (com.google.ads.mediation:vungle): its log tag and the
// mapping of a Vungle error to an AdMob AdError.
package com.google.ads.mediation.vungle

import com.google.android.gms.ads.AdError
import com.vungle.ads.VungleError

class VungleMediationAdapter {
    companion object {
        const val TAG = "VungleMediationAdapter"

        @JvmStatic
        fun getAdError(error: VungleError): AdError = AdError(error.code, error.errorMessage ?: "", "com.vungle.ads")
    }
}
