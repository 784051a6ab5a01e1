// Stand-in for Google Mobile Ads' mapper of an old-format native ad (play-services-ads). No behaviour of its own.
package com.google.ads.mediation

import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper

class a_2 : UnifiedNativeAdMapper()
