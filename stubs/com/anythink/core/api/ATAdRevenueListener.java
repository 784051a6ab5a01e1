// Stand-in for AnyThink/TopOn's ATAdRevenueListener: the revenue of an impression.
package com.anythink.core.api;

public interface ATAdRevenueListener {
    void onAdRevenuePaid(ATAdInfo adInfo);
}
