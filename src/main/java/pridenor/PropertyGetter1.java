/*
 * Kotlin property getter that can also be invoked with a single argument.
 */
package pridenor;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public interface PropertyGetter1 extends KProperty.Getter, Function1 {}
