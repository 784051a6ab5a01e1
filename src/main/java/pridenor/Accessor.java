/*
 * Kotlin mutable-property setter contract that can also be called as a one-argument function.
 */
package pridenor;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KMutableProperty;

public interface Accessor extends KMutableProperty.Setter, Function1 {
}
