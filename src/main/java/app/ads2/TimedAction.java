/*
 * Holds a callback to run and a mutable coroutine Job slot that starts as null.
 */
package app.ads2;

public final class TimedAction {
    public kotlinx.coroutines.Job job;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> callback;

    public TimedAction(long delay, kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        this.callback = callback;
    }
}
