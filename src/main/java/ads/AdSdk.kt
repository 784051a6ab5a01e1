@file:JvmName("AdSdk")

package ads

/** The ad SDK helpers as the MAX adapters (Java) call them through AdSdk: ads2's logEvent. */
fun logEvent(tag: String, action: () -> Any?) = app.ads2.logEvent(tag, action)

/** ads2's dpToPx, as the TopOn views call it. */
fun dpToPx(context: android.content.Context, dp: Float): Float = app.ads2.dpToPx(context, dp)
