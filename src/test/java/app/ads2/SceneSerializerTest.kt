/*
 * Decodes SceneConfig JSON with the Json instance returned by SessionIdGenerator.getTracker and
 * checks which scene keys may be left out of the input.
 */
package app.ads2

import kotlinx.serialization.MissingFieldException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SceneSerializerTest {
    private val json = SessionIdGenerator.getTracker()

    @Test
    fun absentOptionalKeysTakeTheSceneDefaults() {
        val scene = json.decodeFromString(SceneConfig.serializer(),
            """{"name":"KBL_Level_Inter","strategy_id":3,"ad_type":1,"allow_no_cache_request":false,"description":"d"}""")
        assertEquals("KBL_Level_Inter", scene.name)
        // The input has no switch, client-bidding or no-cache-preload key, so 1, true and true are
        // defaults, and allow_no_cache_request false does not set allowNoCachePreload.
        assertEquals(1, scene.switchValue)
        assertTrue(scene.enableClientBidding && scene.allowNoCachePreload)
    }

    @Test
    fun aMissingRequiredKeyFails() {
        assertThrows(MissingFieldException::class.java) {
            // Leaving out allow_no_cache_request throws MissingFieldException, so that key has no
            // default.
            json.decodeFromString(SceneConfig.serializer(), """{"name":"x","strategy_id":3,"ad_type":1,"description":"d"}""")
        }
    }
}
