package pridenor;

import app.function.Function0;

/**
 * Getter taking no arguments, matching the receiver-less Property0.
 */
public interface PropertyGetter0 extends Invocable, Function0 {}
