/*
 * Builds a log line describing a MAX ad and its paid info. kind only switches the label: kinds 0
 * and 2 use revenueMaxAd, and every other kind uses maxAd.
 */
package ads.adapter

import app.ads2.AdPaidInfo

import com.applovin.mediation.MaxAd

internal class RevenueLogTask(
    val ad: MaxAd?,
    val paidInfo: AdPaidInfo,
    val kind: Int
) : () -> Any {
    /**
     * The text is built only when invoke is called, and ad must be non-null at that time.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> "setRevenueListener: revenueMaxAd=${describeAd(ad!!)}, adPaidInfo=${paidInfo}"
            1 -> "setRevenueListener: maxAd=${describeAd(ad!!)}, adPaidInfo=${paidInfo}"
            2 -> "setRevenueListener: revenueMaxAd=${describeAd(ad!!)}, adPaidInfo=${paidInfo}"
            3 -> "setRevenueListener: maxAd=${describeAd(ad!!)}, adPaidInfo=${paidInfo}"
            else -> "setRevenueListener: maxAd=${describeAd(ad!!)}, adPaidInfo=${paidInfo}"
        }
    }
}
