/*
 * Context key whose topKey follows nested DispatcherKeys down to their first plain base key.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext

class DispatcherKey(
    baseKey: CoroutineContext.Key<*>,
    val keyFactory: (CoroutineContext.Element) -> Any?
) : CoroutineContext.Key<ContinuationDispatcher> {
    val topKey: CoroutineContext.Key<*> = if(baseKey is DispatcherKey) baseKey.topKey else baseKey
}
