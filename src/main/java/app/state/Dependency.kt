/*
 * Pairs a lock scope with an optional subscriber that can be replaced later.
 */
package app.state

import app.coroutines.sync.LockScope
import app.session.Subscriber

data class Dependency(val mutex: LockScope, var subscriber: Subscriber? = null)
