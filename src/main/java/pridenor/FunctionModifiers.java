package pridenor;

import app.base.Callback;

/**
 * Adds function-only modifier flags, and redeclares isSuspend with the same contract.
 */
public interface FunctionModifiers extends CallableInfo, Callback {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
