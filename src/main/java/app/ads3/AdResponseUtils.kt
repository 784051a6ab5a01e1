/*
 * Turns Google Mobile Ads paid-event and response data into the app's own revenue and ad-source
 * records. buildAdValueInfo converts an AdValue's micros into revenue and eCPM and maps its
 * precision code. It takes the serving source's id and placement from resolveAdapterInfo, falling
 * back to -1 and an empty string when no source resolves. The load callbacks and NativeAdListener
 * call resolveAdapterInfo too, so a change to its id table changes what they report as well.
 */
package app.ads3

import app.ads2.AdPaidInfo
import app.ads2.AdSourceInfo
import app.ads2.BaseAdRequest
import app.ads2.EstimatedSample
import app.ads2.PrecisePrecision
import app.ads2.PublisherProvidedPrecision
import app.ads2.UnknownValue
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.google.common.base.MoreObjects
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Debug text for an AdValue, listing its micros, precision code and currency through Guava's
 * toStringHelper.
 */
internal fun AdValue.describeAdValue(): String =
    MoreObjects.toStringHelper(this)
        .add("valueMicros", valueMicros)
        .add("precisionType", precisionType)
        .add("currencyCode", currencyCode)
        .toString()

internal fun buildAdValueInfo(
    responseInfo: ResponseInfo?,
    adValue: AdValue,
    loadParameter: BaseAdRequest
): AdPaidInfo {
    val micros = adValue.valueMicros
    val currency = adValue.currencyCode
    val method = adValue.precisionType
    val sourceInfo = responseInfo.resolveAdapterInfo()
    // Converts micros to currency units, rounded half-up to six places: 1234567 micros gives
    // 1.234567, and 500 gives 0.0005.
    val revenue = BigDecimal(micros).divide(BigDecimal(1000000), 6, RoundingMode.HALF_UP).toDouble()
    // Scales this one event's revenue by 1000 to express it as eCPM, so 0.0005 becomes about 0.5.
    val ecpm = revenue * 1000
    // Codes 1, 2 and 3 map to estimated, publisher-provided and precise; any other code, 0
    // included, becomes unknown.
    val precision = when (method) {
        1 -> {
            EstimatedSample.ESTIMATED
        }

        2 -> {
            PublisherProvidedPrecision.INSTANCE
        }

        3 -> {
            PrecisePrecision.INSTANCE
        }

        else -> {
            UnknownValue.INSTANCE
        }
    }
    // With no resolved source the id is -1 and the placement is empty, the same fallback the load
    // callbacks use.
    val isSourceInfoNull = sourceInfo == null
    val id = if (isSourceInfoNull) -1 else sourceInfo.adSourceId
    val placeId = if (isSourceInfoNull) "" else sourceInfo.adSourcePlacementId
    val priority = loadParameter.priority
    val unitId = loadParameter.adUnitId
    return AdPaidInfo(
        revenue,
        ecpm,
        currency,
        precision,
        priority,
        id,
        placeId,
        unitId
    )
}

// Maps the mediation ad source that served the ad to a network id and its placement credentials
internal fun ResponseInfo?.resolveAdapterInfo(): AdSourceInfo? {
    // Returns null when there is no response, no loaded adapter, an empty source id, or an id
    // missing from the table below, so every caller must handle null.
    val responseInfo = this ?: return null
    val adapterInfo = responseInfo.loadedAdapterResponseInfo
    val adapterValue = adapterInfo ?: return null
    val sourceId = adapterValue.adSourceId
    return if (sourceId.isEmpty()) {
        null
    } else {
        // The credentials bundle holds the placement under a key whose name differs per group of
        // ids; a missing key gives an empty placement.
        val bundle = adapterValue.credentials
        when (sourceId) {
            "5450213213286189855", "7068401028668408324", "1215381445328257950" -> {
                AdSourceInfo(2, bundle.getString("pubid") ?: "")
            }

            "4692500501762622185", "1953547073528090325" -> {
                AdSourceInfo(13, bundle.getString("placementID") ?: "")
            }

            "7069338991535737586", "4970775877303683148" -> {
                AdSourceInfo(12, bundle.getString("zoneId") ?: "")
            }

            "18351550913290782395" -> {
                // This id maps only when the credential class_name equals the expected custom
                // event class. Its placement is the parameter value put into a string template, so
                // a missing parameter yields the text null rather than an empty string.
                if ("com.google.ads.mediation.bigoads.BigoAdsCustomEvent" == bundle.getString("class_name")) {
                    AdSourceInfo(59, "${bundle.getString("parameter")}")
                } else {
                    null
                }
            }

            "1328079684332308356", "1063618907739174004" -> {
                AdSourceInfo(5, bundle.getString("zone_id") ?: "")
            }

            "6250601289653372374", "1357746574408896200" -> {
                // These two groups store the whole bundle's toString() rather than one key, so
                // their placement text follows Bundle's string form.
                AdSourceInfo(6, bundle.toString())
            }

            "4839637394546996422", "2179455223494392917" -> {
                AdSourceInfo(37, bundle.toString())
            }

            "11198165126854996598", "10568273599589928883" -> {
                AdSourceInfo(1, bundle.getString("placement_id") ?: "")
            }

            else -> {
                null
            }
        }
    }
}
