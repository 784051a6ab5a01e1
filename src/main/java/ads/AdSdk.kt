@file:JvmName("AdSdk")

package ads

/** The ad SDK helpers as the MAX adapters (Java) call them through AdSdk: ads2's logEvent. */
fun logEvent(tag: String, action: () -> Any?) = app.ads2.logEvent(tag, action)
