/*
 * An ad tracker event that carries the details of an ad error. getParams turns these into a
 * parameter map keyed by snake_case names, and the super constructor receives the first argument
 * with the fixed value 3.
 */
package app.ads2;

import app.ads.AdTrackerBase;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ErrorParamsMap extends AdTrackerBase {
    public final int adType;
    public final Integer errorCode;
    public final String errorInfo;
    public final int mediation;
    public final int networkName;
    public final String networkPlacementId;
    public final String placementId;
    public final String unitId;
    public final String uuid;

    public ErrorParamsMap(String str, String str2, String str3, String str4, String str5, int i, int i2, int i3, Integer num, String str6) {
        super(str, 3);
        this.uuid = str2;
        this.unitId = str3;
        this.placementId = str4;
        this.networkPlacementId = str5;
        this.networkName = i;
        this.adType = i2;
        this.mediation = i3;
        this.errorCode = num;
        this.errorInfo = str6;
    }

    @Override // app.ads.AdTrackerBase
    public final Map getParams() {
        // ad_type and mediation are converted to names through AdUtilsKt, while network_name stays
        // the raw integer. errorCode is put in as is, so it may be null.
        Map map = MapsKt.mapOf(new Pair[]{new Pair("uuid", this.uuid), new Pair("unit_id", this.unitId), new Pair("placement_id", this.placementId), new Pair("network_placementId", this.networkPlacementId), new Pair("network_name", Integer.valueOf(this.networkName)), new Pair("ad_type", AdUtilsKt.adTypeName(this.adType)), new Pair("mediation", AdUtilsKt.getNetworkName(this.mediation)), new Pair("error_code", this.errorCode), new Pair("error_info", this.errorInfo)});
        // Entries with null values are dropped while copying into a LinkedHashMap, which keeps the
        // order of mapOf. For example, if only errorCode and errorInfo are null, the result holds
        // the other seven keys.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (entry.getValue() != null) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        return linkedHashMap;
    }
}
