/*
 * Property read through one receiver that also exposes a two-argument setter object.
 */
package pridenor;

public interface MutableProperty1 extends Property1, PropertyFlags {
    PropertySetter getSetter();
}
