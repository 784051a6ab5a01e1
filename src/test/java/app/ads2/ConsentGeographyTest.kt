/*
 * Sets AppLovin's consent geography to GDPR and makes UMP require privacy options, then opens
 * SettingActivity and waits for its ad-privacy row to appear. It then checks that the in-Europe
 * flag was stored in the platform cache. It also checks that a consent analyzer event reported
 * is_in_europe as 1. Both static fields are set before the activity is built.
 */
package app.ads2

import android.view.View
import com.applovin.sdk.AppLovinSdkConfiguration
import com.garbetro.lannbible.module.mine.view.SettingActivity
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.idleUntil

/** The EU check runs once a process (ConsentInitializer), so AppLovin's answer gets a class of its own. */
@RunWith(RobolectricTestRunner::class)
class ConsentGeographyTest {
    @Test
    fun appLovinsGdprGeographyPlacesTheUserInEurope() {
        AppLovinSdkConfiguration.geography = AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR
        UserMessagingPlatform.privacyOptionsRequired = true
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The row becomes visible asynchronously, so the test waits for it before checking
        // anything.
        idleUntil { activity.viewBinding.clAdPrivacy.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.viewBinding.clAdPrivacy.visibility)
        assertTrue(getPlatform().cache.getBoolean(AdStorageKey.CmpIsInEurope))
        // The value is read as text, so the check holds whether the parameter was stored as a
        // number or a string.
        assertTrue(FirebaseAnalytics.events.any { it.first == "consent_management_platform_analyzer" && it.second!!.get("is_in_europe").toString() == "1" })
    }
}
