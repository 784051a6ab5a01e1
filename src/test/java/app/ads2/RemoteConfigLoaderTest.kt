/*
 * Tests SoldavanConfigLoader and AdLimitShowConfiguration against remote values set one key at a
 * time. A config with a higher version replaces the loaded one and logs an update. A lower version
 * is ignored. No config at all gives null and a parse-error event. A changed show-limit value is
 * read again. tearDown empties every key used and clears Config.instance, so each test starts with
 * nothing loaded.
 */
package app.ads2

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigLoaderTest {
    /**
     * Builds a one-scene, one-unit admob config in which only the version and the scene name vary.
     */
    private fun config(version: String, scene: String) = """{"version":"$version","switch":1,
        "strategies":[{"id":3,"ad_units":[{"id":"ca-inter","network":2,"adType":1}],"description":"s"}],
        "scenes":[{"name":"$scene","strategy_id":3,"ad_type":1,"allow_no_cache_request":true,"description":"d"}],
        "networks":{"admob":{"id":2}}}"""

    private fun remote(key: String, value: String) = FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf(key to value))

    /**
     * Null when no config is loaded; otherwise the scene names in config order.
     */
    private fun scenes() = SoldavanConfigLoader.getConfig()?.scenes?.map { it.name }

    @After
    fun tearDown() {
        remote("soldavan_config", "")
        remote("soldavan_ad_limit_show_config", "")
        remote("soldavan_analyzer_enable_soldavan_config_version_analyzer", "")
        remote("soldavan_analyzer_enable_error_detection", "")
        Config.instance = null
    }

    @Test
    fun aNewerRemoteConfigReachesTheLoadedConfig() {
        remote("soldavan_analyzer_enable_soldavan_config_version_analyzer", "true")
        remote("soldavan_config", config("1.0.0", "KBL_Level_Inter"))
        // The first remote value is loaded as is.
        assertEquals(listOf("KBL_Level_Inter"), scenes())
        FirebaseAnalytics.events.clear()
        remote("soldavan_config", config("1.0.1", "KBL_Recovery_REW"))
        // Version 1.0.1 is higher than 1.0.0, so the new scene list replaces the old one.
        assertEquals(listOf("KBL_Recovery_REW"), scenes())
        val update = FirebaseAnalytics.events.single { it.first == "soldavan_config_version_analyzer" }.second!!
        // The version event says the config came from an update and names the new version.
        assertEquals("Update" to "1.0.1", update.getString("from") to update.getString("version"))
    }

    @Test
    fun anOlderRemoteConfigLeavesTheLoadedOne() {
        remote("soldavan_config", config("1.2.0", "KBL_Level_Inter"))
        assertEquals(listOf("KBL_Level_Inter"), scenes())
        // Version 1.1.9 is lower than 1.2.0, so the first config's scenes stay.
        remote("soldavan_config", config("1.1.9", "KBL_Recovery_REW"))
        assertEquals(listOf("KBL_Level_Inter"), scenes())
    }

    @Test
    fun withoutRemoteOrBundledConfigTheErrorIsReported() {
        remote("soldavan_analyzer_enable_error_detection", "true")
        // With nothing loaded, no remote value and no bundled config, getConfig has nothing to
        // parse and returns null.
        Config.instance = null
        FirebaseAnalytics.events.clear()
        assertNull(SoldavanConfigLoader.getConfig())
        val error = FirebaseAnalytics.events.single { it.first == "error_detection" }.second!!
        assertEquals("soldavanConfigParseError", error.getString("name"))
    }

    @Test
    fun aChangedShowLimitKeyReloadsItsConfig() {
        // Only tif changes between the two values, from 1 to 4. tifCount follows it with no reset
        // in between.
        remote("soldavan_ad_limit_show_config", """{"n":{"switch":1,"tsf":true,"tif":1,"til":1},"non_n":{"tsf":true,"tif":1,"til":1}}""")
        assertEquals(1, AdLimitShowConfiguration.getConfigForAttribution()!!.tifCount)
        remote("soldavan_ad_limit_show_config", """{"n":{"switch":1,"tsf":true,"tif":4,"til":1},"non_n":{"tsf":true,"tif":1,"til":1}}""")
        assertEquals(4, AdLimitShowConfiguration.getConfigForAttribution()!!.tifCount)
    }
}
