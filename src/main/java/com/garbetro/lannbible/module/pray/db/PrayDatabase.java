package com.garbetro.lannbible.module.pray.db;

import com.garbetro.lannbible.BibleApplication;

import androidx.room.Database;
import androidx.room.Room;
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
        // The builder is AppProvider's kind 5, which cannot be built yet (it also serves the quiz,
        // reader and player areas).
        lazyInstance = LazyKt.lazy(() -> Room.databaseBuilder(BibleApplication.Companion.get(), PrayDatabase.class, "pray.db").build());
    }

    public static PrayDatabase instance() {
        return (PrayDatabase) lazyInstance.getValue();
    }

    public abstract PrayDao prayDao();

}
