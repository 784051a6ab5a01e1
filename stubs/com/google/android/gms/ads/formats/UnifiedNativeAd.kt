// Stand-in for Google Mobile Ads' old-format native ad and its loaded/custom-template/custom-click listeners
// (play-services-ads, obfuscated names as app/ads3/NativeAdListener calls them). No behaviour of their own.
package com.google.android.gms.ads.formats

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.internal.ads.zzbge

/** The assets: headline zzh, images zzk, body zzf, icon zzb, call to action zzg, advertiser zze, rating zzc, store zzj, price zzi. */
abstract class UnifiedNativeAd {
    abstract fun zzh(): String?
    abstract fun zzk(): List<NativeAd.Image>?
    abstract fun zzf(): String?
    abstract fun zzb(): NativeAd.Image?
    abstract fun zzg(): String?
    abstract fun zze(): String?
    abstract fun zzc(): Double?
    abstract fun zzj(): String?
    abstract fun zzi(): String?
    abstract fun zzd(): Any?
    abstract fun zza(): Any?
}

/** Unified native ad loaded. */
interface zzi {
    fun zza(ad: UnifiedNativeAd)
}

/** Custom template ad loaded. */
interface zzg {
    fun zzc(ad: zzbge?)
}

/** Custom template ad clicked, with the asset name. */
interface zzf {
    fun zzb(ad: zzbge?, value: String?)
}
