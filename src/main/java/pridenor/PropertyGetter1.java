package pridenor;

import app.function.Function1;

/**
 * Getter taking one argument, matching the one-receiver Property1.
 */
public interface PropertyGetter1 extends Invocable, Function1 {}
