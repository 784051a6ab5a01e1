package com.garbetro.lannbible.module.read.model;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.ads4.AdSessionController;
import app.ads4.SdkInfo;
import app.ads4.TopOnBannerAdapter;
import app.book.NewRow;
import app.book.RowEntity;
import app.book.RowWithContent;

/**
 * Room checks the schema at open, so changing any entity here needs a version bump and a
 * migration.
 */
@Database(
        entities = {
                NewRow.class,
                RowEntity.class,
                RowWithContent.class,
        }, version = 1, exportSchema = false
)
public abstract class BibleDatabase extends RoomDatabase {

    public abstract SdkInfo chapterDao();

    public abstract AdSessionController verseDao();

    public abstract TopOnBannerAdapter bookDao();

}
