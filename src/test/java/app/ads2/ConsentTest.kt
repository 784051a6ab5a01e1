/*
 * Tests when SettingActivity shows its ad-privacy row. The row stays hidden when the EU check
 * answers "not in Europe", and shows when the cache already marks the user in Europe and UMP
 * requires privacy options. Each test starts with an empty events list and ends with privacy
 * options no longer required. cmpEvents collects, for one parameter key, the values of every
 * consent_management_platform_analyzer event that has that key.
 */
package app.ads2

import android.os.Looper
import android.view.View
import com.garbetro.lannbible.module.mine.view.SettingActivity
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    @Before
    fun setUp() = FirebaseAnalytics.events.clear()

    @After
    fun tearDown() {
        UserMessagingPlatform.privacyOptionsRequired = false
    }

    private fun cmpEvents(key: String) = synchronized(FirebaseAnalytics.events) {
        FirebaseAnalytics.events.filter { it.first == "consent_management_platform_analyzer" && it.second!!.containsKey(key) }
            .map { it.second!!.get(key).toString() }
    }

    @Test
    fun outsideEuropeTheSettingsKeepTheAdPrivacyEntryHidden() {
        // AppLovin's geography is unknown here, so TopOn's EU-traffic check (answering "not EU") decides.
        UserMessagingPlatform.privacyOptionsRequired = true
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Waits until the check has logged its answer before reading it.
        idleUntil { cmpEvents("is_in_europe").isNotEmpty() }
        // Exactly one answer is logged, -1000 rather than "1", and the cache flag stays false.
        assertEquals(listOf("-1000"), cmpEvents("is_in_europe"))
        assertFalse(getPlatform().cache.getBoolean(AdStorageKey.CmpIsInEurope))
        // Lets pending main-thread work finish, so the GONE read below is the row's settled state.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.viewBinding.clAdPrivacy.visibility)
    }

    @Test
    fun inEuropeWithPrivacyOptionsRequiredTheSettingsShowTheAdPrivacyEntry() {
        // With the cache flag already true, the logged is_in_europe is "1".
        getPlatform().cache.setBoolean(AdStorageKey.CmpIsInEurope, true)
        UserMessagingPlatform.privacyOptionsRequired = true
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        idleUntil { activity.viewBinding.clAdPrivacy.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.viewBinding.clAdPrivacy.visibility)
        // Exactly one is_in_europe value is logged.
        assertEquals(listOf("1"), cmpEvents("is_in_europe"))
        // The UMP request says whether the user is tagged under the age of consent (remote config, off by default).
        assertEquals(listOf("-1000"), cmpEvents("ump_tag_for_under_age_of_consent"))
    }
}
