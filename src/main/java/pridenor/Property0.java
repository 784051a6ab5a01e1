/*
 * Receiver-less property giving its value, delegate and getter; also callable with no arguments.
 */
package pridenor;

import kotlin.jvm.functions.Function0;

public interface Property0 extends PropertyFlags, Function0 {
    Object get();

    Object getDelegate();

    PropertyGetter0 getGetter();
}
