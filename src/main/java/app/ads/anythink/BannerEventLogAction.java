/*
 * Produces a banner event log line on demand from captured ad info, with kind selecting the event:
 * 0 for close, 1 for show, and any other value for a click.
 */
package app.ads.anythink;

import com.anythink.core.api.ATAdInfo;

import kotlin.jvm.functions.Function0;

public final class BannerEventLogAction implements Function0 {
    public final int kind;
    public final ATAdInfo adInfo;

    public BannerEventLogAction(ATAdInfo aTAdInfo, int i) {
        this.kind = i;
        this.adInfo = aTAdInfo;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "onBannerClose: atAdInfo=" + this.adInfo;
            case 1:
                return "onBannerShow: atAdInfo=" + this.adInfo;
            default:
                return "onBannerClicked: atAdInfo=" + this.adInfo;
        }
    }
}
