package com.garbetro.lannbible.module.pray.db;

import app.main.AppProvider;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import c7.a_2;
import c7.k_2;

import entity.PrayDayEntry;

import app.dao.PrayDao;

@Database(
        entities = {PrayDayEntry.class},
        version = 1,
        exportSchema = false
)
public abstract class PrayDatabase extends RoomDatabase {

    public static final k_2 lazyInstance;

    static {
        // Runs once during class initialization, and every reader shares this one lazyInstance.
        lazyInstance = a_2.d(new AppProvider(5));
    }

    public abstract PrayDao prayDao();

}
