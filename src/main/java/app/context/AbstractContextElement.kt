/*
 * Base class for coroutine context elements whose key is supplied at construction.
 */
package app.context

import kotlin.coroutines.CoroutineContext

public abstract class AbstractContextElement(
    public override val key: CoroutineContext.Key<*>
) : CoroutineContext.Element
