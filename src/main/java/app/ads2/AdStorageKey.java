/*
 * Enumerates the keys for stored ad state: counters, last-date markers, timestamps and flags.
 * keyName makes each constant's storage name its exact constant name.
 */
package app.ads2;

public enum AdStorageKey implements KeyNamed {
    HighRevenueFullscreenAdImpressedOnNewUserFirstDayAfterInstalledAdjustTracked,
    HighRevenueFullscreenAdImpressedOnNewUserNextDayAfterInstalledAdjustTracked,
    AdImpressionCumulativeRevenueGreatThan0dot01,
    AdmobOrFacebookAdImpressionCount,
    /**
     * Several counters are paired with a matching LastDate key, and the two are separate stored
     * entries.
     */
    AdmobOrFacebookAdImpressionLastDate,
    NotificationSplashAdLastRequestTimeInMillis,
    NotificationSplashAdConsecutiveLoadFailuresCount,
    NotificationSplashAdConsecutiveLoadFailuresCountLastDate,
    NotificationSplashAdFillCount,
    NotificationSplashAdFillCountLastDate,
    AdDeductUnqualifiedReport,
    /**
     * This constant starts with a lowercase letter, and keyName returns it exactly as written.
     */
    hasAlreadyAdDeductUnqualifiedReport,
    SharedAdConsecutiveLoadFailuresCountByAdUnitId,
    SharedAdConsecutiveLoadFailuresCountByAdUnitIdLastDate,
    SharedAdRequestCountByAdUnitId,
    SharedAdRequestCountByAdUnitIdLastDate,
    LimitedFullscreenAdLastClosedTimeInMillisV2,
    AeoTracking,
    CmpIsInEurope,
    DeviceIdGenerateBySoldavanMultiplatformSdk,
    SoldavanAdxAdImpressionCount,
    SoldavanAdxAdImpressionLastDate,
    SoldavanAdxLimitedAdLastClosedTimeInMillis,
    SoldavanABTestIsEnabled,
    SoldavanABTestAnalysisLastDate,
    SoldavanCtrIsGreatThanLimit,
    SoldavanCtrTooHighLastDate,
    SoldavanAdjustAttributionNetworkSync,
    SoldavanAdjustAttributionCampaignSync,
    SpecificAdSceneCacheBackupAdConsecutiveLoadFailuresCountByAdUnitId,
    SpecificAdSceneCacheBackupAdConsecutiveLoadFailuresCountByAdUnitIdLastDate,
    SpecificAdSceneCacheBackupAdFilledUnusedCountByAdUnitId,
    SpecificAdSceneCacheBackupAdFilledUnusedCountByAdUnitIdLastDate,
    AutomationAdConsecutiveLoadFailuresCountByAdUnitId;

    @Override
    public final String keyName() {
        // Returns name(), so renaming or retyping a constant changes its storage key and leaves
        // values saved under the old name unreachable.
        return name();
    }
}
