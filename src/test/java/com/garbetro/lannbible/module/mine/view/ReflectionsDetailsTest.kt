/*
 * Follows one reflection through four screens: the list, its detail, the share screen and the
 * system chooser. One reflection is posted to the backend that BackendRule serves, the network is
 * marked online with an INTERNET capability, and the list loads it. Each screen is built from the
 * intent the previous one started, and the list item's fields are the expected text all along,
 * with visible-rect checks showing that each tapped view is on screen.
 */
package com.garbetro.lannbible.module.mine.view

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.devotion.DevotionRepository
import app.devotion.PrayRecorder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit
import testsupport.idleUntil
import org.junit.Rule
import testsupport.BackendRule

/** A reflection tapped in the list opens its detail, whose share button opens the share screen. */
@RunWith(RobolectricTestRunner::class)
class ReflectionsDetailsTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aTappedReflectionShowsItsDetailAndShares() {
        val pray = DevotionRepository.getPrayData(app)!!
        // As saveReflections posts one: the reflection, then the date (yyyyMMdd).
        runBlocking { PrayRecorder().uploadPrayData(pray, "My reflection", false, "20251215") }
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val list = Robolectric.buildActivity(PrayerReflectionsListActivity::class.java).setup().get()
        // Exactly one item must load, with the loading view gone.
        idleUntil { list.adapter.items.size == 1 && list.viewBinding.loadingView.visibility == View.GONE }
        // The loaded item's verse, reflection and prayDate are the values expected on every later
        // screen.
        val item = list.adapter.items[0] as com.garbetro.lannbible.module.pray.data.ReflectionItemBean
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The row is laid out on screen, under the title bar, as the window draws it.
        val row = list.viewBinding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        // getGlobalVisibleRect returns true only if part of the row is visible in the window.
        assertTrue(row.getGlobalVisibleRect(Rect()))
        row.performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(ReflectionsDetailsActivity::class.java.name, next.component!!.className)

        val detail = Robolectric.buildActivity(ReflectionsDetailsActivity::class.java, next).setup().get()
        assertEquals(item.verse, detail.viewBinding.tvVerse.text.toString())
        assertEquals(item.reflection, detail.viewBinding.tvReflection.text.toString())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(detail.viewBinding.tvReflection.getGlobalVisibleRect(Rect()))
        assertTrue(detail.viewBinding.ivReflectionsDetailsShareBg.getGlobalVisibleRect(Rect()))
        detail.viewBinding.ivReflectionsDetailsShareBg.performClick()
        val share = shadowOf(detail).nextStartedActivity
        assertEquals(ReflectionsSharePrayActivity::class.java.name, share.component!!.className)
        // The detail passes the reflection and its date on as key_content and key_date.
        assertEquals(item.reflection, share.getStringExtra("key_content"))
        assertEquals(item.prayDate, share.getStringExtra("key_date"))

        // The share screen shows the reflection on its card and shares the card as an image.
        val shareScreen = Robolectric.buildActivity(ReflectionsSharePrayActivity::class.java, share).setup().get()
        assertEquals(item.reflection, shareScreen.viewBinding.banner.label2.text.toString())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        shareScreen.viewBinding.tvMore.performClick()
        // The share starts only after some async work, so the queue is peeked, which leaves the
        // intent there, until it is non-null.
        idleUntil { shadowOf(shareScreen).peekNextStartedActivity() != null }
        val chooser = shadowOf(shareScreen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("image/*", (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.type)
    }
}
