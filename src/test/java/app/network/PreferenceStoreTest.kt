/*
 * Checks that PreferenceStore's forms share one DataStore. A value written through the object is
 * read through secondaryInstance and StateStore. Cookie validity needs both a stored cookie and an
 * expiry in the future. The decision stored at app start is read through the suspend lambda
 * classes.
 */
package app.network

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {

    @Test
    fun valuesWrittenThroughOneFormAreReadThroughTheOthers() = runBlocking {
        PreferenceStore.putLong("last_show", 42L)
        assertEquals(42L, PreferenceStore.secondaryInstance.readLong("last_show", 0L))
        // An absent key yields the given default.
        assertEquals(7, PreferenceStore.readInt("missing", 7))
        val stored = StateStore.getStore(ApplicationProvider.getApplicationContext()).data.first()
        assertEquals(42L, stored[longPreferencesKey("last_show")])
    }

    @Test
    fun cookieIsValidOnlyWhenPresentAndNotExpired() = runBlocking {
        val store = PreferenceStore.getInstance()
        // Before any cookie is written, the check is false.
        assertFalse(store.isCookieValid())
        StateStore.getInstance(ApplicationProvider.getApplicationContext()).edit {
            it[stringPreferencesKey("cookie")] = "sid=1"
            it[longPreferencesKey("cookie_expiresAt")] = System.currentTimeMillis() + 60_000
        }
        assertTrue(store.isCookieValid())
        // An expiry one millisecond in the past is enough to make the cookie invalid.
        store.writeLong("cookie_expiresAt", System.currentTimeMillis() - 1)
        assertFalse(store.isCookieValid())
    }

    @Test
    fun storedAdjustDecisionIsSeenAndReadAsAdjustInitializerRunsIt() {
        val key = booleanPreferencesKey("storeIsNeedInitAdjust")
        // The app's start stores its decision in the background (AdjustInitializer.initIfAllowed):
        // with no VPN, Adjust is to run.
        idleUntil { runBlocking(block = CacheContainsKeyCheck(key, null)) }
        // The default passed is false, so reading true means a value is stored; after the write
        // below, a default of true reads false.
        assertTrue(runBlocking(block = BooleanPrefLambda("storeIsNeedInitAdjust", false, null)))
        PreferenceStore.setNeedInitAdjust(false)
        assertFalse(runBlocking(block = BooleanPrefLambda("storeIsNeedInitAdjust", true, null)))
        runBlocking { PreferenceStore.putInt("appFirstInstallVer", 56) }
        assertEquals(56, runBlocking(block = IntPrefLambda("appFirstInstallVer", 0, null)))
    }
}
