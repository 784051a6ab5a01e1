/*
 * Wraps a loaded ad with its unit id, load time and a number, and orders cached ads by priority.
 * Two ads that both report positive revenue compare by revenue. When only one reports revenue, it
 * ranks above the other if its revenue reaches the configured threshold. Otherwise the ads fall
 * back to the ad number, the number field, source priority or format codes.
 */
package app.ads2

import app.ads.AdTrackerBase

data class CacheAd(val ad: AdTrackerBase, val adUnitId: String, val loadSuccessTimeInMillis: Long, val number: Int) :
    Comparable<CacheAd> {
    fun compareByPriority(other: CacheAd): Int {
        // A revenue of zero or below counts the same as no revenue.
        val er = ad.findRevenue()?.takeIf { it > 0 }
        val or = other.ad.findRevenue()?.takeIf { it > 0 }

        val en = ad.getAdNumber()
        val on = other.ad.getAdNumber()

        val ep = ad.getAdType()
        val op = other.ad.getAdType()

        return when {
            // Tie-breakers: equal ad numbers compare number, then source priority, and differing
            // ad numbers compare their format codes.
            er == null && or == null -> if (en == on) {
                val pr = number.compareTo(other.number)
                if (pr != 0) pr else ep.getSourcePriority().compareTo(op.getSourcePriority())
            } else {
                en.toSourceCode().compareTo(on.toSourceCode())
            }

            er == null -> {
                // The threshold comes from the config key high_ecpm_threshold, or 150.0 if that is
                // missing or not a number. With the default, other revenue 200 gives -1, so this
                // ad sorts below, while 100 falls to the tie-breakers.
                if (or!! >= (getPlatform().storage.getConfigValue("high_ecpm_threshold").toDoubleOrNull() ?: 150.0)) -1 else {
                    if (en == on) {
                        val pr = number.compareTo(other.number)
                        if (pr != 0) pr else ep.getSourcePriority().compareTo(op.getSourcePriority())
                    } else {
                        en.toSourceCode().compareTo(on.toSourceCode())
                    }
                }
            }

            or == null -> {
                // Mirror of the case above: this ad's revenue at or over the threshold makes it
                // sort after the other.
                if (er >= (getPlatform().storage.getConfigValue("high_ecpm_threshold").toDoubleOrNull() ?: 150.0)) 1 else {
                    if (en == on) {
                        val pr = number.compareTo(other.number)
                        if (pr != 0) pr else ep.getSourcePriority().compareTo(op.getSourcePriority())
                    } else {
                        en.toSourceCode().compareTo(on.toSourceCode())
                    }
                }
            }

            else -> er.compareTo(or)
        }
    }

    override fun compareTo(other: CacheAd): Int {
        return compareByPriority(other)
    }
}

// The network's source priority and the format's code, as the comparison above names them.
private fun Int.getSourcePriority(): Int = getSourcePriority(this)

private fun Int.toSourceCode(): Int = adFormatCode(this)


/** The ad number under the property name that the ad core's callers read. */
val AdTrackerBase.adNumber: Int get() = getAdNumber()
