/*
 * Receiver-less property that can also be written, either through set or through its setter.
 */
package pridenor;

public interface MutableProperty0 extends Property0, PropertyFlags {
    Accessor getSetter();

    void set(Object value);
}
