/*
 * Holds one session identifier as an immutable value compared by content.
 */
package app.state

data class SessionDetails(val sessionId: String)
