/*
 * Room open-helper delegate for a second database class that defines the same quiz_info table,
 * identity hash and version 1 as QuizDatabaseDelegate2. Room drives it through table creation,
 * destructive drop, pre-migration cleanup, schema validation and open. Each callback step forwards
 * to the database object's callbacks list if that list is non-null. Open first attaches the SQLite
 * handle and invalidation tracker.
 */
package app.quiz;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garbetro.lannbible.quiz.QuizEsDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class QuizEsDatabaseDelegate extends RoomOpenHelper.Delegate {
    public final QuizEsDatabase_Impl database;

    public QuizEsDatabaseDelegate(QuizEsDatabase_Impl database) {
        // Version 1 is handed to the base delegate as this schema's version.
        super(1);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `quiz_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `quiz_index` INTEGER NOT NULL, `question` TEXT NOT NULL, `answer` TEXT NOT NULL, `ref` TEXT NOT NULL, `error` TEXT NOT NULL, `level` INTEGER NOT NULL, `count` INTEGER NOT NULL, `update_time` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash so Room can detect a different schema on a later open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c39d0e7f4b1b9fa60e9983f4c704b137')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Dropping happens before the destructive-migration callbacks, so they run with quiz_info
        // already removed.
        db.execSQL("DROP TABLE IF EXISTS `quiz_info`");

        List list = QuizEsDatabase_Impl.getCallbacks(database);
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ((RoomDatabase.Callback) iterator.next()).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        List list = QuizEsDatabase_Impl.getCallbacks(database);
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ((RoomDatabase.Callback) iterator.next()).onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Handle and invalidation tracker are set up ahead of the callbacks, so both exist when
        // callbacks' onOpen is called.
        QuizEsDatabase_Impl.setDatabase(database, db);
        database.internalInitInvalidationTracker(db);
        List list = QuizEsDatabase_Impl.getCallbacks(database);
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
        // Clears any FTS sync triggers before migration steps.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>(9);
        // Third argument is NOT NULL and fourth is primary-key position: id is key column 1, and
        // update_time alone may be null.
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        columns.put("quiz_index", new TableInfo.Column("quiz_index", "INTEGER", true, 0, null, 1));
        columns.put("question", new TableInfo.Column("question", "TEXT", true, 0, null, 1));
        columns.put("answer", new TableInfo.Column("answer", "TEXT", true, 0, null, 1));
        columns.put("ref", new TableInfo.Column("ref", "TEXT", true, 0, null, 1));
        columns.put("error", new TableInfo.Column("error", "TEXT", true, 0, null, 1));
        columns.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
        columns.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
        columns.put("update_time", new TableInfo.Column("update_time", "INTEGER", false, 0, null, 1));
        // With no foreign keys or indices expected, a live table having either fails validation.
        HashSet foreignKeys = new HashSet(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        TableInfo expected = new TableInfo("quiz_info", columns, foreignKeys, indices);
        TableInfo found = TableInfo.read(db, "quiz_info");
        // Equal descriptions give a passing result with no message. Otherwise the result fails and
        // carries both descriptions for diagnosis.
        return !expected.equals(found)
            ? new RoomOpenHelper.ValidationResult(false, "quiz_info(com.garbetro.lannbible.quiz.QuizItem).\n Expected:\n" + expected + "\n Found:\n" + found)
            : new RoomOpenHelper.ValidationResult(true, null);
    }
}
