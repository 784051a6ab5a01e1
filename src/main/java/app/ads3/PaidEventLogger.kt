/*
 * Builds the onPaidEvent log line lazily from the described ad value and the paid info.
 */
package app.ads3

import app.ads2.AdPaidInfo
import com.google.android.gms.ads.AdValue

internal class PaidEventLogger(val adValue: AdValue, val adPaidInfo: AdPaidInfo, val kind: Int) : Function0<Any> {
    override fun invoke(): Any = "onPaidEvent: " + "adValue=" + adValue.describeAdValue() + ", adPaidInfo=" + adPaidInfo
}
