package app.ads2;

import app.event.LockHolder;

public abstract class SharedLockHolder {
    /** The attribution channel last reported by Adjust. */
    public static final LockHolder<String> lock = new LockHolder<>();
}
