/*
 * Builds the log text for one MAX ad event only when invoke runs, not when the object is created.
 * The constructor stores the ad, its source info and a case number. invoke picks the event wording
 * from that number and appends MaxAdUtils.describeAd of the ad and the source info's string form.
 */
package ads.adapter;

import app.ads2.AdSourceInfo;

import com.applovin.mediation.MaxAd;

import kotlin.jvm.functions.Function0;

public final class AdLogMessage implements Function0<Object> {
    /**
     * Selects the wording. Cases 3, 8 and 9 give the dismissed text and 1, 2, 6 and 10 the
     * impression text. Cases 0, 4, 5, 7 and any other value give the clicked text. The adapters in
     * this package pass 8, 3 and 9, which are all dismissed cases.
     */
    public final int caseIndex;
    public final MaxAd maxAd;
    public final AdSourceInfo adSourceInfo;

    public AdLogMessage(MaxAd ad, AdSourceInfo adSourceInfo, int caseIndex) {
        this.caseIndex = caseIndex;
        this.maxAd = ad;
        this.adSourceInfo = adSourceInfo;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return "Ad was clicked. maxAd=" + MaxAdUtils.describeAd(this.maxAd) + ", adSourceInfo=" + this.adSourceInfo;
            case 1:
                return "Ad recorded an impression. maxAd=" + MaxAdUtils.describeAd(this.maxAd) + ", adSourceInfo=" + this.adSourceInfo;
            case 2:
                return "Ad recorded an impression. maxAd=" + MaxAdUtils.describeAd(this.maxAd) + ", adSourceInfo=" + this.adSourceInfo;
            case 3:
                // Only the dismissed cases test maxAd before describing it, so for them a null ad
                // prints as "maxAd=null". The other cases pass the ad to describeAd as it is.
                return "Ad dismissed fullscreen content. maxAd=" + (this.maxAd != null ? MaxAdUtils.describeAd(this.maxAd) : null) + ", adSourceInfo=" + this.adSourceInfo;
            case 4:
                return "Ad was clicked. maxAd=" + MaxAdUtils.describeAd(this.maxAd) + ", adSourceInfo=" + this.adSourceInfo;
            case 5:
                return "Ad was clicked. maxAd=" + MaxAdUtils.describeAd(this.maxAd) + ", adSourceInfo=" + this.adSourceInfo;
            case 6:
                return "Ad recorded an impression. maxAd=" + MaxAdUtils.describeAd(this.maxAd) + ", adSourceInfo=" + this.adSourceInfo;
            case 7:
                return "Ad was clicked. maxAd=" + MaxAdUtils.describeAd(this.maxAd) + ", adSourceInfo=" + this.adSourceInfo;
            case 8:
                return "Ad dismissed fullscreen content. maxAd=" + (this.maxAd != null ? MaxAdUtils.describeAd(this.maxAd) : null) + ", adSourceInfo=" + this.adSourceInfo;
            case 9:
                return "Ad dismissed fullscreen content. maxAd=" + (this.maxAd != null ? MaxAdUtils.describeAd(this.maxAd) : null) + ", adSourceInfo=" + this.adSourceInfo;
            case 10:
                return "Ad recorded an impression. maxAd=" + MaxAdUtils.describeAd(this.maxAd) + ", adSourceInfo=" + this.adSourceInfo;
            default:
                return "Ad was clicked. maxAd=" + MaxAdUtils.describeAd(this.maxAd) + ", adSourceInfo=" + this.adSourceInfo;
        }
    }
}
