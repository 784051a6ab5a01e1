/*
 * Holds a single-thread executor, which runs submitted tasks one at a time in order, and a shared
 * executor field that starts null.
 */
package app.database;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class DatabaseExecutors {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static Executor sharedExecutor;
}
