/*
 * Declares a Room database at schema version 1 over three entity classes, with schema export off,
 * and exposes one abstract DAO getter each for marks, notes and positions, whose implementations
 * Room generates.
 */
package com.garbetro.lannbible.module.read.model;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.book.NewRow;
import app.book.RowEntity;
import app.book.RowWithContent;

@Database(
        entities = {
                RowEntity.class,
                RowWithContent.class,
                NewRow.class,
        }, version = 1, exportSchema = false
)
public abstract class BibleDatabase extends RoomDatabase {

    public abstract MarkDao markDao();

    public abstract NoteDao noteDao();

    public abstract PositionDao positionDao();

}
