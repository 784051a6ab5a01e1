package app.config

/** Adjust event tokens by event name that take precedence over AnalyticsTracker's built-in table. */
object ConfigCache {
    val adjustTokens = HashMap<String, String>()
}
