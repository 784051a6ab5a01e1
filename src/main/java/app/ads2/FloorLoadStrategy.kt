package app.ads2

/** The automation pool of the config's floor units. */
object FloorLoadStrategy : AdQueue(0) {
    // Floor loads time out after 20 s.
    override fun getTimeoutMillis(): Long = 20000L

    override fun resolveSceneConfig(): Result<Pair<Version, AutomationItemConfiguration>> =
        resolveAutomationConfig().mapCatching { (version, automation) ->
            val floor = checkNotNull(automation.floor) { "floor is null" }
            check(floor.switch != -1) { "floor switch is off" }
            Pair(version, floor)
        }

    // Null when the value is absent or not an integer; unlike CeilAdPool, there is no default.
    override fun getFrequencyCap(): Int? =
        getPlatform().storage.getConfigValue("soldavan_floor_automation_max_consecutive_load_failures_count").toIntOrNull()

    override fun getSceneName(): String = "floor"

    override fun getPriority(): Int = 1
}
