package com.garbetro.lannbible.module.pray.db;

import app.main.AppProvider;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import kotlin.Lazy;
import kotlin.LazyKt;

import entity.PrayDayEntry;

import app.dao.PrayDao;

@Database(
        entities = {PrayDayEntry.class},
        version = 1,
        exportSchema = false
)
public abstract class PrayDatabase extends RoomDatabase {

    public static final Lazy<Object> lazyInstance;

    static {
        // Runs once during class initialization, and every reader shares this one lazyInstance.
        lazyInstance = LazyKt.lazy(new AppProvider(5));
    }

    public static PrayDatabase instance() {
        return (PrayDatabase) lazyInstance.getValue();
    }

    public abstract PrayDao prayDao();

}
