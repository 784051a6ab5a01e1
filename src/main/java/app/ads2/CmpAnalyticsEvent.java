package app.ads2;

import app.ads.AdTrackerBase;
import java.util.Map;

public final class CmpAnalyticsEvent extends AdTrackerBase {
    public final c7.g event;

    public CmpAnalyticsEvent(c7.g pair2) {
        super("consent_management_platform_analyzer", 3);
        this.event = pair2;
    }

    @Override
    public final Map getParams() {
        c7.g pair2 = this.event;
        return d7.x_2.W(new c7.g(pair2.n, pair2.u));
    }
}
