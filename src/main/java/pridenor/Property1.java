/*
 * Property read against one receiver for its value and delegate; also callable with one argument.
 */
package pridenor;

import kotlin.jvm.functions.Function1;

public interface Property1 extends PropertyFlags, Function1 {
    Object get(Object receiver);

    Object getDelegate(Object receiver);

    PropertyGetter1 getGetter();
}
