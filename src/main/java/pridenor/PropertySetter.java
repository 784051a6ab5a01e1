/*
 * Kotlin mutable-property setter that can also be invoked as a two-argument function.
 */
package pridenor;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KMutableProperty;

public interface PropertySetter extends KMutableProperty.Setter, Function2 {
}
