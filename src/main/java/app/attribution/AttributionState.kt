package app.attribution

/** Attribution seen in this process. */
object AttributionState {
    /** The last Adjust network logged by AttributionListener, spaces removed. */
    @JvmStatic
    var lastNetwork: String? = null
}
