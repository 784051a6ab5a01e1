/*
 * Creates the BibleDatabase lazily through AppProvider(6) on the first getDatabase call and
 * returns that same instance on every later call.
 */
package app.database;

import app.main.AppProvider;

import com.garbetro.lannbible.module.read.model.BibleDatabase;

import kotlin.Lazy;

public abstract class DatabaseHolder {
    public static final Lazy lazyDatabase = kotlin.LazyKt.lazy(new AppProvider(6));

    public static BibleDatabase getDatabase() {
        return (BibleDatabase) lazyDatabase.getValue();
    }
}
