/*
 * Starts SharePrayActivity through its start helper from a bare host activity, then builds the
 * activity from the captured intent. It checks that the title and prayer land in the card panel,
 * and that tapping a share icon ends in a chooser wrapping an ACTION_SEND with an image stream.
 * NATIVE graphics mode lets the card's views draw real pixels.
 */
package com.garbetro.lannbible.module.pray

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SharePrayActivityTest {
    @Test
    fun thePrayerCardIsSharedAsAnImageToTheChosenApp() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        SharePrayActivity.start(host, "Morning prayer", "Lord, guide my steps today.", "", false, true)
        val intent = shadowOf(host).nextStartedActivity
        // The intent built by start is replayed here, so the extras reach the activity just as the
        // helper packed them.
        val activity = Robolectric.buildActivity(SharePrayActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Going by these assertions, panel.second shows the title and panel.first shows the prayer
        // text.
        assertEquals("Morning prayer", activity.getViewBinding().panel.second.text.toString())
        assertEquals("Lord, guide my steps today.", activity.getViewBinding().panel.first.text.toString())

        activity.getViewBinding().ivWhatsapp.performClick()
        var chooser: Intent? = null
        // The chooser does not appear right after the click. The loop sleeps 20 ms and idles the
        // looper until it shows up, and gives up after 10 seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (chooser == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            chooser = shadowOf(activity).nextStartedActivity
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The send intent is pinned to the package of the app whose icon was tapped.
        assertEquals("com.whatsapp", send.`package`)
        assertNotNull(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }
}
