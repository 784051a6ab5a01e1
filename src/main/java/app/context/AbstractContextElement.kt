package app.context

/**
 * Holds the key given at construction; subclasses supply the rest.
 */
public abstract class AbstractContextElement(
    public override val key: ContextKey<*>
) : ContextElement
