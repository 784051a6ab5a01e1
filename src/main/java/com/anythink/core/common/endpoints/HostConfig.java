package com.anythink.core.common.endpoints;

import com.anythink.core.api.ATSDK;

public final class HostConfig {
    // host
    protected static final String apiHost = "api.sdkhost.example";

    // CN builds always use the default API host; other builds ask the region host provider
    private static String getRegionApiHost() {
        // CN builds return the same literal that getApiHost gives.
        if (ATSDK.isCnSDK()) {
            return "api.sdkhost.example";
        }
        // init runs before getHost on each call; only euUrl's initializer calls this method, so
        // that happens once per class load.
        RegionHostProvider.init();
        return RegionHostProvider.getHost();
    }

    /**
     * These fields may call getters declared further down, because the getters return literals and
     * read no static fields that could still be unset.
     */
    public static final String appUrl = "https://" + getApiHost() + "/v2/open/app";

    public static final String placementUrl = "https://" + getApiHost() + "/v2/open/placement";

    public static final String realtimeWaterfallUrl = "https://" + getSsApiHost() + "/sdk/realtime_waterfall";

    public static final String plWaterfallUrl = "https://" + getApiHost() + "/v2/open/pl_wf";

    public static final String daUrl = "https://" + getDaHost() + "/v1/open/da";

    public static final String tkUrl = "https://" + getTkHost() + "/v1/open/tk";

    public static final String empty = "";

    public static final String privacyPolicyUrl = "https://img.sdkhost.example/gdpr/PrivacyPolicySetting.html";

    /**
     * Unlike the other hosts, this one is chosen at run time.
     */
    public static final String euUrl = "https://" + getRegionApiHost() + "/v2/open/eu";

    public static final String adxBidUrl = "https://" + getAdxHost() + "/bid";

    public static final String adxRequestUrl = "https://" + getAdxHost() + "/request";

    public static final String adxTkUrl = "https://adxtk.sdkhost.example/v1";

    public static final String adxOpenApiUrl = "https://" + getAdxHost() + "/openapi/req";

    public static final String rrdUrl = "https://" + getTkHost() + "/ss/rrd";

    public static final String areaUrl = "https://" + getApiHost() + "/v2/open/area";

    public static final String mAdapterUrl = "https://" + getApiHost() + "/v2/open/m_adapter";

    public static final String hostSettingUrl = "https://cdn.sdkhost.example/hostsetting/tpn/index.html";

    public static String getApiHost() {
        return "api.sdkhost.example";
    }

    private static String getTkHost() {
        return "tk.sdkhost.example";
    }

    private static String getDaHost() {
        return "da.sdkhost.example";
    }

    private static String getAdxHost() {
        return "adx.sdkhost.example";
    }

    private static String getSsApiHost() {
        return "ssapi.sdkhost.example";
    }
}
