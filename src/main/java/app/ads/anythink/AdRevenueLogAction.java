/*
 * Builds, on demand, the log text for an ad revenue event from the ad info and paid info captured
 * at construction. Because it is a Function0, a logger can call invoke only when the message is
 * actually needed, so the string is not built otherwise.
 */
package app.ads.anythink;

import app.ads2.AdPaidInfo;

import com.anythink.core.api.ATAdInfo;

import kotlin.jvm.functions.Function0;

public final class AdRevenueLogAction implements Function0 {
    public final int kind;
    public final ATAdInfo adInfo;
    public final AdPaidInfo adPaidInfo;

    public AdRevenueLogAction(ATAdInfo aTAdInfo, AdPaidInfo adPaidInfo, int i) {
        this.kind = i;
        this.adInfo = aTAdInfo;
        this.adPaidInfo = adPaidInfo;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every kind value, including any value outside 0..3, yields the same message text.
        switch (this.kind) {
            case 0:
                return "onAdRevenue: adInfo = " + this.adInfo + ", adPaidInfo=" + this.adPaidInfo;
            case 1:
                return "onAdRevenue: adInfo = " + this.adInfo + ", adPaidInfo=" + this.adPaidInfo;
            case 2:
                return "onAdRevenue: adInfo = " + this.adInfo + ", adPaidInfo=" + this.adPaidInfo;
            case 3:
                return "onAdRevenue: adInfo = " + this.adInfo + ", adPaidInfo=" + this.adPaidInfo;
            default:
                return "onAdRevenue: adInfo = " + this.adInfo + ", adPaidInfo=" + this.adPaidInfo;
        }
    }
}
