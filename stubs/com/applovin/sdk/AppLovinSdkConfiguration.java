// Stand-in for AppLovin's AppLovinSdkConfiguration (applovin-sdk): the consent-flow geography, which this
// machine does not know.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    public enum ConsentFlowUserGeography { UNKNOWN, GDPR, OTHER }

    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        return ConsentFlowUserGeography.UNKNOWN;
    }

    public String getCountryCode() {
        return "";
    }

    public boolean isTestModeEnabled() {
        return false;
    }

    public java.util.List<String> getEnabledAmazonAdUnitIds() {
        return null;
    }
}
