package app.chat

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function so it can be registered as a LiveData observer; kind tells the wrapped call sites apart
class ObserverAdapter<T>(val kind: Int, val function: (T) -> Any?) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Equality ignores kind and compares only the wrapped function, so two wrappers of one
     * function are equal; hashCode uses the same delegate to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        val matches = other is Observer<*> && other is FunctionAdapter
        if (matches) {
            return getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
        }
        return matches
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
