/*
 * Runs a piece of work once and hands its outcome to listeners. The first observer moves the state
 * from idle to running, is queued, and starts the work through execute with a CallbackDispatcher
 * bound to this object. Later observers are queued while the work is running. Once the state is 3
 * or 4, they get the stored success or failure value directly. The listener list is changed only
 * under lock.
 */
package app.ads2;

import app.event.AtomicIntState;
import app.event.LockHolder;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AsyncResult {
    // 1 idle, 2 running, 3 succeeded, 4 failed
    public final AtomicIntState state = new AtomicIntState(1);
    public final ArrayList listeners = new ArrayList();
    public final ReentrantLock lock = new ReentrantLock();
    public final LockHolder successData = new LockHolder();
    public final LockHolder failureData = new LockHolder();

    public abstract void execute(CallbackDispatcher callbackDispatcher);

    /** Starts the work under the name AdLoadRequest overrides; by default the same as execute. */
    public void start(CallbackDispatcher callbackDispatcher) {
        execute(callbackDispatcher);
    }

    /** ConsentInitializer's name for observe. */
    public final void subscribe(ResultListener resultListener) {
        observe(resultListener);
    }

    public final void observe(ResultListener resultListener) {
        int value = this.state.value;
        if (value == 1) {
            // The compare-and-set fails when another thread claimed the start first. Retrying
            // re-reads the state, so this listener is queued instead of starting the work twice.
            if (!this.state.compareAndSet(1, 2)) {
                observe(resultListener);
                return;
            }
            ReentrantLock reentrantLock = this.lock;
            reentrantLock.lock();
            try {
                this.listeners.add(resultListener);
            } finally {
                reentrantLock.unlock();
            }
            execute(new CallbackDispatcher(this, 1));
            return;
        }
        if (value != 2) {
            if (value == 3) {
                Object obj = this.successData.value;
                // A finished state with no stored value throws IllegalStateException rather than
                // passing null to the listener.
                if (obj == null) {
                    throw new IllegalStateException("Success data is null".toString());
                }
                resultListener.onSuccess(obj);
                return;
            }
            if (value != 4) {
                // Any state outside 1 to 4 is rejected here.
                throw new IllegalStateException(("Wrong state: " + value).toString());
            }
            Object obj2 = this.failureData.value;
            if (obj2 == null) {
                throw new IllegalStateException("Failure data is null".toString());
            }
            resultListener.onFailure2(obj2);
            return;
        }
        ReentrantLock reentrantLock2 = this.lock;
        reentrantLock2.lock();
        try {
            this.listeners.add(resultListener);
        } finally {
            reentrantLock2.unlock();
        }
    }
}
