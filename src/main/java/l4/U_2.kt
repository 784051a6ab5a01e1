package l4

/** Crashlytics' ProcessDetails, as AdSessionController.buildProcessDetails builds it. */
data class U_2(val processName: String?, val pid: Int?, val importance: Int?, val defaultProcess: Boolean?)
