package app.main

/** The log-tag supplier under the name ChatDeferredAction (kind 6) gives it: kind 0 is "MainActivityTag". */
typealias MainResultAction = AppProvider
