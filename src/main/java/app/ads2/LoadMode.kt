package app.ads2

/** How AdLoadGate admits a load, by the traffic-control config's mode_default key. */
enum class LoadMode(val key: String) {
    SERIAL("serial"),
    DELAY("delay"),
    IMMEDIATE("immediate"),
}
