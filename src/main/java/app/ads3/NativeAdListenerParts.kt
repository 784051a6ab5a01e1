package app.ads3

import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.mediation.MediationNativeListener
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.internal.ads.zzbge

/** NativeAdListener's log text of a native ad event: 16 clicked, 13 impression. */
internal fun trackAdDistribution(event: Int): String =
    if (event == 16) "Ad was clicked." else "Ad recorded an impression."

// The mediation role's calls into AdMob internals the stand-ins don't model: nothing to hand on.
internal fun UnifiedNativeAdMapper.zzd(value: Any?) = Unit
internal fun UnifiedNativeAdMapper.zze(value: Any?) = Unit
internal fun MediationNativeListener.zze(adapter: AbstractAdViewAdapter, ad: zzbge?, value: String?) = Unit
internal fun MediationNativeListener.zzd(adapter: AbstractAdViewAdapter, ad: zzbge?) = Unit
