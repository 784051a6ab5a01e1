/*
 * Property description that can also be invoked as a two-argument function.
 */
package pridenor;

import kotlin.jvm.functions.Function2;

public interface MutablePropertyLike extends PropertyFlags, Function2 {}
