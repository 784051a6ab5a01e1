package pridenor;

import app.function.Function1;

/**
 * One-argument accessor. It is used as the setter of MutableProperty0.
 */
public interface Accessor extends Accessible, Function1 {
}
