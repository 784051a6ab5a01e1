package app.ads2

/** The shared pool of the config's sharedCeil units. */
object SharedCeilAdPool : AdQueue(1) {
    const val POOL_NAME = "SharedCeilAdPool"
    const val PRIORITY = 3

    override fun getSceneName(): String = POOL_NAME

    override fun getPriority(): Int = PRIORITY

    override fun getConfig(): Pair<Version, Shared?>? =
        SoldavanConfigLoader.getConfig()?.let { Pair(it.configVersion(), it.sharedCeil) }
}
