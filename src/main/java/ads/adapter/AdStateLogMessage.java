/*
 * Builds deferred log text for a NativeAdWrapper: case 0 reports an impression and any other value
 * reports a close. The wrapper's maxAd is read when invoke runs, not at construction, and a null
 * ad prints as "maxAd=null".
 */
package ads.adapter;

import app.ads2.AdSourceInfo;

import kotlin.jvm.functions.Function0;

public final class AdStateLogMessage implements Function0<Object> {
    public final int caseIndex;
    public final NativeAdWrapper adapter;
    public final AdSourceInfo adSourceInfo;

    public AdStateLogMessage(NativeAdWrapper adapter, AdSourceInfo adSourceInfo, int caseIndex) {
        this.caseIndex = caseIndex;
        this.adapter = adapter;
        this.adSourceInfo = adSourceInfo;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return "Ad recorded an impression. maxAd=" + (this.adapter.maxAd != null ? MaxAdUtils.describeAd(this.adapter.maxAd) : null) + ", adSourceInfo=" + this.adSourceInfo;
            default:
                return "Ad closed. maxAd=" + (this.adapter.maxAd != null ? MaxAdUtils.describeAd(this.adapter.maxAd) : null) + ", adSourceInfo=" + this.adSourceInfo;
        }
    }
}
