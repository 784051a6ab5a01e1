package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until [done] holds or [timeoutMs] has passed: work started on other threads comes back there. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Idles the main looper until [get] gives a value; fails with [what] after ten seconds. */
fun <T> awaitValue(what: String, get: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        get()?.let { return it }
        check(System.currentTimeMillis() < end) { what }
        Thread.sleep(20)
    }
}
