/*
 * Opens the audio Room database as a single static instance when the class is first loaded. The
 * data ships in the audio_en.txt asset, which Room copies to audio_en.db when that file does not
 * yet exist, and audioDao is the only access path.
 */
package com.garbetro.lannbible.player.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.garbetro.lannbible.BibleApplication;

import app.audiodb.AudioDbItem;
import app.audiodb.SheetStateStore;

import startup.AppContextHolder;

@Database(
        entities = {
                AudioDbItem.class,
        },
        version = 1
)
public abstract class BibleAudioDb extends RoomDatabase {
    public static final BibleAudioDb instance;

    public abstract SheetStateStore audioDao();


    static {

        AppContextHolder contextHolder = BibleApplication.contextHolder;
        // The context is read during static init, so it must be set before any code touches this
        // class.
        RoomDatabase.Builder builder = Room.databaseBuilder(AppContextHolder.getContext(), BibleAudioDb.class, "audio_en.db")
                .createFromAsset("audio_en.txt");
        // fallbackToDestructiveMigration makes Room drop and recreate the tables instead of
        // failing when the stored version differs from 1.
        instance = (BibleAudioDb) builder.fallbackToDestructiveMigration().build();
    }
}
