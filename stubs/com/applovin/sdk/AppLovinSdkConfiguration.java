// Stand-in for AppLovin's AppLovinSdkConfiguration (applovin-sdk): the consent-flow geography, which this
// machine does not know.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    public enum ConsentFlowUserGeography { UNKNOWN, GDPR, OTHER }

    /** The geography this machine reports; unknown unless a test's own call sets it. */
    public static ConsentFlowUserGeography geography = ConsentFlowUserGeography.UNKNOWN;

    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        return geography;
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
