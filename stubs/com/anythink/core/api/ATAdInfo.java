// Stand-in for AnyThink/TopOn's ATAdInfo: the network, placement, revenue (ATSDK.revenue, USD) and extra
// info (reward name and amount) of a stand-in ad. The network is TopOn's own serving: the SDK's firm id 35
// (its cross-promotion offers), as no mediated network fills a stand-in ad.
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;

public class ATAdInfo {
    private final String placementId;
    private final Map<String, Object> extInfoMap = new HashMap<>();

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
        extInfoMap.put("reward_name", "reward");
        extInfoMap.put("reward_amount", 1);
    }

    public int getNetworkFirmId() { return 35; }
    public String getNetworkPlacementId() { return placementId; }
    public String getTopOnPlacementId() { return placementId; }
    public Double getPublisherRevenue() { return ATSDK.revenue; }
    public double getEcpm() { return ATSDK.revenue * 1000; }
    public String getCurrency() { return "USD"; }
    public String getEcpmPrecision() { return "exact"; }
    public Map<String, Object> getExtInfoMap() { return extInfoMap; }

    @Override
    public String toString() {
        return "ATAdInfo{placement=" + placementId + ", revenue=" + ATSDK.revenue + "}";
    }
}
