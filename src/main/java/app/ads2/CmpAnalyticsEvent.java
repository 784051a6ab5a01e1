/*
 * Analytics event named consent_management_platform_analyzer that carries one key/value pair and
 * is sent through AdTrackerBase.
 */
package app.ads2;

import app.ads.AdTrackerBase;
import java.util.Map;

public final class CmpAnalyticsEvent extends AdTrackerBase {
    public final kotlin.Pair event;

    public CmpAnalyticsEvent(kotlin.Pair pair2) {
        super("consent_management_platform_analyzer", 3);
        this.event = pair2;
    }

    @Override
    public final Map getParams() {
        kotlin.Pair pair2 = this.event;
        // Builds a one-entry map with the pair's first element as the key and its second as the
        // value.
        return kotlin.collections.MapsKt.mapOf(new kotlin.Pair(pair2.getFirst(), pair2.getSecond()));
    }
}
