@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

// The outlined helpers of AppHelpers.kt whose types are not here yet. forwardAndRelease is the
// `AppHelpers.dispatchAndClose(timer, metrics, metrics)` of net/jalvovia/TrackedConnection: Firebase
// Performance's Timer and NetworkRequestMetricBuilder (which want stand-ins); it joins the AppHelpers
// object under that name once they exist. The other three have no caller and name unknown classes.
package app.util3

import androidx.datastore.preferences.protobuf.l_2
import app.cleanup.SinkCleaner
import app.log.Logger
import app.match.Matcher
import app.sink.ValueSink
import app.source.ValueSource
import app.target.Target
import kotlin.jvm.internal.Intrinsics

fun sizeWithExtras(value: Int, first: Int, second: Int, third: Int): Int =
    l_2.F(value) + first + second + third

/**
 * Order matters: the value reaches sink before released is handed to SinkCleaner.
 */
fun forwardAndRelease(source: ValueSource, sink: ValueSink, released: ValueSink) {
    sink.accept(source.value())
    SinkCleaner.release(released)
}

fun logJoined(prefix: String, detail: String?, tag: String?) {
    Logger.log(tag, StringBuilder(prefix).append(detail).toString())
}

fun checkedMatches(
    matcher: Matcher?,
    matcherName: String,
    target: Target?,
    targetName: String,
    candidate: Target?
): Boolean {
    // Both null checks run before matching, so a null matcher or target throws and names the given
    // parameter; candidate may be null.
    Intrinsics.checkNotNullParameter(matcher, matcherName)
    Intrinsics.checkNotNullParameter(target, targetName)
    return matcher!!.matches(candidate)
}
