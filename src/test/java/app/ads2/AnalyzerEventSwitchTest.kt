/*
 * Checks that the remote key soldavan_analyzer_enable_adpv_gap_detection set to "false" stops
 * AdPvGapDetectionEvent from being logged, and that an empty value lets it through. tearDown
 * empties the key so that later tests see the default.
 */
package app.ads2

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyzerEventSwitchTest {
    private fun enable(value: String) =
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("soldavan_analyzer_enable_adpv_gap_detection" to value))

    @After
    fun tearDown() = enable("")

    @Test
    fun aRemoteFalseSilencesTheEvent() {
        FirebaseAnalytics.events.clear()
        enable("false")
        AdPvGapDetectionEvent("KBL_Level_Inter", 1).send()
        enable("")
        AdPvGapDetectionEvent("KBL_Level_Inter", 1).send()
        // Of the two sends, only the second, made with the empty value, is logged.
        assertEquals(1, FirebaseAnalytics.events.count { it.first == "adpv_gap_detection" })
    }
}
