/*
 * Room open-helper delegate for a database whose one entity table is quiz_info, at schema version
 * 1. Room calls createAllTables for a new file and dropAllTables on destructive migration. It
 * calls onPreMigrate before migrations, onValidateSchema to check the live table, and onOpen once
 * a handle is ready. Each lifecycle step forwards to the database object's callbacks list when
 * that list is non-null.
 */
package app.quiz;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garbetro.lannbible.quiz.QuizDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class QuizDatabaseDelegate2 extends RoomOpenHelper.Delegate {
    public final QuizDatabase_Impl database;

    public QuizDatabaseDelegate2(QuizDatabase_Impl database) {
        // The 1 passed up is the schema version this delegate describes.
        super(1);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `quiz_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `quiz_index` INTEGER NOT NULL, `question` TEXT NOT NULL, `answer` TEXT NOT NULL, `ref` TEXT NOT NULL, `error` TEXT NOT NULL, `level` INTEGER NOT NULL, `count` INTEGER NOT NULL, `update_time` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in the master table; Room compares it on later opens to
        // notice a changed schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c39d0e7f4b1b9fa60e9983f4c704b137')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // The table is dropped first, so callbacks hear of the destructive migration only after
        // quiz_info is gone.
        db.execSQL("DROP TABLE IF EXISTS `quiz_info`");
        QuizDatabase_Impl database = this.database;
        List list = QuizDatabase_Impl.getCallbacks(database);
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ((RoomDatabase.Callback) iterator.next()).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        QuizDatabase_Impl database = this.database;
        List list = QuizDatabase_Impl.getCallbacks(database);
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ((RoomDatabase.Callback) iterator.next()).onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        QuizDatabase_Impl database = this.database;
        // Storing the handle and starting invalidation tracking come before the loop, so both are
        // done by the time callbacks' onOpen runs.
        QuizDatabase_Impl.setDatabase(database, db);
        database.internalInitInvalidationTracker(db);
        QuizDatabase_Impl database2 = this.database;
        List list = QuizDatabase_Impl.getCallbacks(database2);
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ((RoomDatabase.Callback) iterator.next()).onOpen(db);
            }
        }
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes any FTS sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // In each column the third argument marks NOT NULL and the fourth gives the primary-key
        // position. So id is key column 1, and update_time is the only nullable column.
        HashMap<String, TableInfo.Column> columns = new HashMap<>(9);
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        columns.put("quiz_index", new TableInfo.Column("quiz_index", "INTEGER", true, 0, null, 1));
        columns.put("question", new TableInfo.Column("question", "TEXT", true, 0, null, 1));
        columns.put("answer", new TableInfo.Column("answer", "TEXT", true, 0, null, 1));
        columns.put("ref", new TableInfo.Column("ref", "TEXT", true, 0, null, 1));
        columns.put("error", new TableInfo.Column("error", "TEXT", true, 0, null, 1));
        columns.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
        columns.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
        columns.put("update_time", new TableInfo.Column("update_time", "INTEGER", false, 0, null, 1));
        // Empty foreign-key and index sets mean the live table matches only if it has neither.
        HashSet foreignKeys = new HashSet(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        TableInfo expected = new TableInfo("quiz_info", columns, foreignKeys, indices);
        TableInfo found = TableInfo.read(db, "quiz_info");
        // A mismatch yields false with a message holding the expected and found descriptions. A
        // match yields true with no message.
        return !expected.equals(found) ? new RoomOpenHelper.ValidationResult(false, "quiz_info(com.garbetro.lannbible.quiz.QuizItem).\n Expected:\n" + expected + "\n Found:\n" + found) : new RoomOpenHelper.ValidationResult(true, null);
    }
}
