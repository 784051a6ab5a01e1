/*
 * Tests the Mine section's screens: the prayer reflections list with its paging and offline hint,
 * the privacy policy row in Settings, and the sticky service switch. Reflections are posted
 * through PrayRecorder to the backend that BackendRule serves, then PrayerReflectionsListActivity
 * reads them back 20 at a time. online() gives the active network an INTERNET capability through
 * Robolectric's shadows; the test that skips it sees the network hint instead of data. Waits on
 * async loads go through idleUntil.
 */
package com.garbetro.lannbible.module.mine.view

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.devotion.DevotionRepository
import app.devotion.PrayRecorder
import app.network.PreferenceStore
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.web.DefaultWebActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import testsupport.idleUntil
import org.junit.Rule
import testsupport.BackendRule

@RunWith(RobolectricTestRunner::class)
class MineScreensTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    @get:Rule
    val backend = BackendRule()

    private fun online() {
        // Marks the active network as having INTERNET on the shadow ConnectivityManager, so the
        // list's connectivity check passes.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun theReflectionsListLoadsTwentyAPageUntilNoMoreData() {
        val pray = DevotionRepository.getPrayData(app)!!
        // 22 reflections make a first page of 20, a second of 2 and a third with nothing.
        runBlocking { repeat(22) { PrayRecorder().uploadPrayData(pray, "en", false, "") } }
        online()
        val activity = Robolectric.buildActivity(PrayerReflectionsListActivity::class.java).setup().get()
        // Both conditions are required, so the first page has fully loaded and the loading view is
        // gone.
        idleUntil { activity.adapter.items.size == 20 && activity.viewBinding.loadingView.visibility == View.GONE }
        assertEquals(20, activity.adapter.items.size)
        // Online, the offline hint's retry button stays away.
        assertFalse(activity.viewBinding.btNetWorkHintTry.isShown)

        // Each call asks for the next page: 20 + 2 = 22.
        activity.fetchPrayerReflections()
        idleUntil { activity.adapter.items.size == 22 && activity.viewBinding.loadingView.visibility == View.GONE }
        assertEquals(22, activity.adapter.items.size)

        // The third call finds no more rows; the flag and the toast are checked without idling, so
        // both are set within this call.
        activity.fetchPrayerReflections()
        assertTrue(activity.noMoreData)
        assertEquals(activity.getString(R.string.noMoreData), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offlineTheListShowsTheNetworkHint() {
        // online() is not called, so the list shows the network hint with its retry button and
        // loads nothing.
        val activity = Robolectric.buildActivity(PrayerReflectionsListActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.viewBinding.netWorkHintLayout.visibility)
        assertTrue(activity.viewBinding.btNetWorkHintTry.isShown)
        assertTrue(activity.adapter.items.isEmpty())
    }

    @Test
    fun privacyPolicyOpensTheWebPage() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.viewBinding.clPrivacyPolicy.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DefaultWebActivity::class.java.name, next.component!!.className)

        // The web screen is built from the very intent Settings started: it must load the url
        // extra and show the label extra as its title.
        val web = Robolectric.buildActivity(DefaultWebActivity::class.java, next).setup().get()
        val webView = web.findViewById<WebView>(R.id.webView)
        assertEquals(next.getStringExtra("url"), shadowOf(webView).lastLoadedUrl)
        assertEquals(next.getStringExtra("label"), web.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun theStickySwitchTurnsTheServiceOff() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The first idle lets the switch take its stored state, which starts checked.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.viewBinding.sbService.isChecked)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.viewBinding.sbService.performClick()
        // The read falls back to true, so the switch has only turned the service off once false
        // has been written.
        idleUntil { !runBlocking { PreferenceStore.instance.readBoolean("stick_service_enable_bool", true) } }
        assertFalse(runBlocking { PreferenceStore.instance.readBoolean("stick_service_enable_bool", true) })
    }
}
