package app.network

import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class PersistentCookieJar : CookieJar {

    companion object {
        val instance = PreferenceStore()
    }

    /**
     * runBlocking holds the calling thread until the stored cookie string is read.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> = runBlocking {
        val raw = PreferenceStore.secondaryInstance.readString("cookie", null)
        val cookies = mutableListOf<Cookie>()
        if (raw != null) {
            // Every URL gets the same saved set, and entries that fail to parse are dropped.
            // One cookie a line with its attributes, so a cookie set for a domain is parsed only
            // for that domain's hosts.
            for (cookieString in raw.split("\n")) {
                Cookie.parse(url, cookieString.trim())?.let { cookies.add(it) }
            }
        }
        cookies
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Any failure while saving is swallowed, so cookie storage cannot fail the response.
        runCatching {
            runBlocking {
                // This stays stored when no cookie has a nonzero expiresAt.
                var latestExpiry: Long = Long.MAX_VALUE
                // Cookies stored earlier stay unless this response sets one of the same name.
                val kept = PreferenceStore.secondaryInstance.readString("cookie", null).orEmpty().split("\n")
                    .mapNotNull { Cookie.parse(url, it) }.filter { old -> cookies.none { it.name == old.name } }
                val cookieString = (kept + cookies).joinToString("\n", transform = {
                    val lifeSpan = it
                    val expires = it.expiresAt
                    val expiryTimestamp = expires
                    if (expires != 0L) {
                        // The last nonzero expiry wins: expiries 5000 then 3000 store 3000.
                        latestExpiry = expiryTimestamp
                    }
                    lifeSpan.toString()
                })
                PreferenceStore.secondaryInstance.writeString("cookie", cookieString)
                PreferenceStore.secondaryInstance.writeLong("cookie_expiresAt", latestExpiry)
            }
        }
    }
}
