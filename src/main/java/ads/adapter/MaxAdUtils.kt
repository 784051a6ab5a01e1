/*
 * Converts AppLovin MAX ad data into the app's ad types and formats MAX objects as log strings.
 * toNetworkInfo reads an ad's network name and placement and turns the name into a numeric
 * ad-source id through toMaxNetworkId. buildAdInfo adds to that the revenue, a derived eCPM, a
 * precision value and ids taken from the request holder. describeError and describeAd only build
 * strings and change no state.
 */
@file:JvmName("MaxAdUtils")

package ads.adapter

import app.ads2.AdPaidInfo
import app.ads2.AdSourceInfo
import app.ads2.BaseAdRequest
import app.ads2.EstimatedSample
import app.ads2.PrecisePrecision
import app.ads2.PublisherProvidedPrecision
import app.ads2.UnknownValue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.google.common.base.MoreObjects

/**
 * Returns null only for a null receiver; otherwise the placement is passed on as is and the name
 * goes through toMaxNetworkId.
 */
internal fun MaxAd?.toNetworkInfo(): AdSourceInfo? {
    if (this == null) return null
    val networkName = this.networkName
    val networkPlacement = this.networkPlacement
    return AdSourceInfo(
        adSourceId          = networkName.toMaxNetworkId(),
        adSourcePlacementId = networkPlacement!!
    )
}

/**
 * Maps an AppLovin MAX network name to an ad-source id, or -1 when the
 * network is not recognised.
 */
private fun String?.toMaxNetworkId(): Int {
    // Matching works on lowercase substrings, so case and extra words don't matter: "Liftoff
    // Monetize" becomes "liftoff monetize" and yields 13.
    val network = this!!.lowercase()
    // Branches are tried from top to bottom and the first match wins. A name containing both
    // "admob" and "google ad manager" yields 2, and any name containing "applovin" yields 5
    // whatever else it contains.
    return when {
        network.contains("applovin")                                          -> 5
        network.contains("admob")                                             -> 2
        network.contains("google ad manager")                                 -> 33
        network.contains("vungle") || network.contains("liftoff")            -> 13
        network.contains("unity")                                              -> 12
        network.contains("bigo")                                                -> 59
        // "meta" and "audience" match anywhere in the name, not only as whole words.
        network.contains("facebook") || network.contains("meta") || network.contains("audience") -> 1
        network.contains("mintegral")                                          -> 6
        network.contains("fyber") || network.contains("dt exchange")         -> 37
        else                                                                   -> -1
    }
}

/**
 * Formats all fields of a MAX error for logging.
 */
internal fun describeError(error: MaxError): String {
    return MoreObjects.toStringHelper(MaxError::class.java)
        .add("code",                    error.code)
        .add("message",                 error.message)
        .add("waterfall",               error.waterfall)
        .add("mediatedNetworkErrorMessage", error.mediatedNetworkErrorMessage)
        .add("requestLatencyMillis",    error.requestLatencyMillis)
        .toString()
}

/**
 * Formats all fields of a MAX ad for logging.
 */
internal fun describeAd(ad: MaxAd): String {
    return MoreObjects.toStringHelper(MaxAd::class.java)
        .add("adUnitId",             ad.adUnitId)
        .add("revenue",              ad.revenue)
        .add("waterfall",            ad.waterfall)
        .add("size",                 ad.size)
        .add("revenuePrecision",     ad.revenuePrecision)
        .add("requestLatencyMillis", ad.requestLatencyMillis)
        .add("networkName",          ad.networkName)
        .add("networkPlacement",     ad.networkPlacement)
        .add("placement",            ad.placement)
        .add("format",               ad.format)
        .add("creativeId",           ad.creativeId)
        .add("dspId",                ad.dspId)
        .add("dspName",              ad.dspName)
        .add("nativeAd",             ad.nativeAd)
        .toString()
}

/** Converts the MAX revenue data into the internal AdPaidInfo format. */
internal fun MaxAd.buildAdInfo(holder: BaseAdRequest): AdPaidInfo {
    // Only these three exact lowercase strings are recognised; any other value, including one with
    // different case, maps to UnknownValue.
    val precisionEnum = when (revenuePrecision) {
        "exact"             -> PrecisePrecision.INSTANCE
        "estimated"         -> EstimatedSample.ESTIMATED
        "publisher_defined" -> PublisherProvidedPrecision.INSTANCE
        else                -> UnknownValue.INSTANCE
    }

    val networkInfo = toNetworkInfo()
    // eCPM is revenue per thousand impressions, so a revenue of 0.002 gives 2.0. The currency is
    // always USD, networkId comes from holder.priority rather than from the ad, and the ad-source
    // fields fall back to -1 and an empty string.
    return AdPaidInfo(
        revenue             = revenue,
        eCPM                = 1000 * revenue,
        currencyCode        = "USD",
        precision           = precisionEnum,
        networkId           = holder.priority,
        adSourceId          = networkInfo?.adSourceId ?: -1,
        adSourcePlacementId = networkInfo?.adSourcePlacementId.orEmpty(),
        adUnitId            = holder.adUnitId,
    )
}
