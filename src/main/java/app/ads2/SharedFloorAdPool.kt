package app.ads2

/** The shared pool of the config's sharedFloor units. */
object SharedFloorAdPool : AdQueue(1) {
    const val POOL_NAME = "SharedFloorAdPool"
    const val PRIORITY = 1

    override fun getSceneName(): String = POOL_NAME

    override fun getPriority(): Int = PRIORITY

    override fun getConfig(): Pair<Version, Shared?>? =
        SoldavanConfigLoader.getConfig()?.let { Pair(it.configVersion(), it.sharedFloor) }
}
