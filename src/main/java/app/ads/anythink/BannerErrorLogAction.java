/*
 * Produces a banner failure log line on demand from a captured AdError; kind 0 labels it a load
 * failure, and any other kind labels it an auto-refresh failure.
 */
package app.ads.anythink;

import com.anythink.core.api.AdError;

import kotlin.jvm.functions.Function0;

public final class BannerErrorLogAction implements Function0 {
    public final int kind;
    public final AdError error;

    public BannerErrorLogAction(AdError adError, int i) {
        this.kind = i;
        this.error = adError;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "onBannerFailed: error=" + this.error;
            default:
                return "onBannerAutoRefreshFail: error=" + this.error;
        }
    }
}
