package pridenor;

import app.function.Function2;

/**
 * Two-argument accessor, returned as the setter of MutableProperty1.
 */
public interface PropertySetter extends Accessible, Function2 {
}
