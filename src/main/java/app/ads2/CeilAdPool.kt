package app.ads2

/** The automation pool of the config's ceil units. */
object CeilAdPool : AdQueue(0) {
    override fun getTimeoutMillis(): Long = 30000L

    override fun resolveSceneConfig(): Result<Pair<Version, AutomationItemConfiguration>> =
        resolveAutomationConfig().mapCatching { (version, automation) ->
            val ceil = checkNotNull(automation.ceil) { "ceil is null" }
            check(ceil.switch != -1) { "ceil switch is off" }
            Pair(version, ceil)
        }

    override fun getFrequencyCap(): Int =
        getPlatform().storage.getConfigValue("soldavan_ceil_automation_max_consecutive_load_failures_count").toIntOrNull() ?: 6

    override fun getSceneName(): String = "ceil"

    override fun getPriority(): Int = 3
}
