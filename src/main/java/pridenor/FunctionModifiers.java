/*
 * Function description that adds external, infix, inline and operator flags, and restates the
 * suspend flag.
 */
package pridenor;

import kotlin.Function;

public interface FunctionModifiers extends CallableInfo, Function {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
