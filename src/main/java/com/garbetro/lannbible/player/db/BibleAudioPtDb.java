/*
 * Opens the audio Room database as a single static instance when the class is first loaded. The
 * data ships in the audio_pt.txt asset, which Room copies to audio_pt.db when that file does not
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
public abstract class BibleAudioPtDb extends RoomDatabase {
    public static final BibleAudioPtDb instance;

    public abstract SheetStateStore audioDao();


    static {

        AppContextHolder contextHolder = BibleApplication.contextHolder;
        // The context is read during static init, so it must be set before any code touches this
        // class.
        RoomDatabase.Builder builder = Room.databaseBuilder(AppContextHolder.getContext(), BibleAudioPtDb.class, "audio_pt.db").createFromAsset("audio_pt.txt");
        // fallbackToDestructiveMigration makes Room drop and recreate the tables instead of
        // failing when the stored version differs from 1.
        instance = (BibleAudioPtDb) builder.fallbackToDestructiveMigration().build();
    }
}
