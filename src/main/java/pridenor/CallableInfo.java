/*
 * Describes a callable that can be invoked with positional or named arguments. It also exposes its
 * parameters, return type, type parameters, visibility and modifiers.
 */
package pridenor;

import java.util.List;
import java.util.Map;
import kotlin.reflect.KAnnotatedElement;

public interface CallableInfo extends KAnnotatedElement {
    Object call(Object ...args);

    Object callBy(Map args);

    List getParameters();

    TypeInfo getReturnType();

    List getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
