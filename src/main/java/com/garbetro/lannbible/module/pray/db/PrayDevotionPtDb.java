/*
 * Portuguese-named copy of the devotion database, holding the same two entities in its own
 * pray_devotion_pt.db file. Its one instance is created on class load from the
 * pray_devotion_pt.txt asset. The builder drops and recreates the tables when no migration exists,
 * permits main-thread queries and closes the file after five idle minutes.
 */
package com.garbetro.lannbible.module.pray.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dao.PrayDevotionDao;

import com.garbetro.lannbible.BibleApplication;

import entity.Devotion;
import entity.DevotionEntry;

import startup.AppContextHolder;

import java.util.concurrent.TimeUnit;

@Database(
    entities = {DevotionEntry.class,Devotion.class},
    version = 1
)
public abstract class PrayDevotionPtDb extends RoomDatabase {

    public static final PrayDevotionPtDb instance;

    static {
        // Class loading needs AppContextHolder to already return a Context, or the builder gets
        // none.
        AppContextHolder contextHolder = BibleApplication.contextHolder;
        instance =
                Room.databaseBuilder(AppContextHolder.getContext(), PrayDevotionPtDb.class, "pray_devotion_pt.db")
                    .createFromAsset("pray_devotion_pt.txt")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .setAutoCloseTimeout(5, TimeUnit.MINUTES)
                    .build();
    }

    public abstract PrayDevotionDao devotionDao();

}
