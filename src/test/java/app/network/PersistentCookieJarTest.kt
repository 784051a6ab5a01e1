package app.network

import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cookie store behind BibleApi's client: what one response sets is sent with later requests. */
@RunWith(RobolectricTestRunner::class)
class PersistentCookieJarTest {

    @Test
    fun storedCookiesKeepTheirAttributesAndOutliveALaterResponse() {
        val jar = PersistentCookieJar()
        val api = "https://service.example/api".toHttpUrl()
        jar.saveFromResponse(api, listOf(Cookie.parse(api, "sid=1; Domain=service.example; Path=/; Max-Age=600")!!))
        jar.saveFromResponse(api, listOf(Cookie.parse(api, "lb=2; Path=/")!!))
        assertEquals(listOf("sid=1", "lb=2"), jar.loadForRequest(api).map { "${it.name}=${it.value}" })
        // A cookie set for a domain is not sent to another host.
        assertTrue(jar.loadForRequest("https://other.example/".toHttpUrl()).none { it.name == "sid" })
    }
}
