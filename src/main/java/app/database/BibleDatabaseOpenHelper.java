/*
 * Room open-helper delegate for a version-1 database with three tables: mark, note and status.
 * Room calls createAllTables or dropAllTables to build or wipe the schema. It calls onCreate and
 * onOpen to run the database's registered callbacks, and onPreMigrate before migrations.
 * onValidateSchema compares each table as read from the live database against a hard-coded
 * expected layout and reports the first mismatch.
 */
package app.database;

import androidx.room.RoomDatabase.Callback;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garbetro.lannbible.module.read.model.BibleDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class BibleDatabaseOpenHelper extends Delegate {
    public final BibleDatabase_Impl database;

    public BibleDatabaseOpenHelper(BibleDatabase_Impl bibleDatabase_Impl) {
        // The value passed to the superclass is the schema version that Room checks against the
        // stored database.
        super(1);
        this.database = bibleDatabase_Impl;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // All three tables use an autoincrement integer id and declare every column NOT NULL.
        // These declarations must stay in step with the expected columns in onValidateSchema, or
        // validation will fail.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `mark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` TEXT NOT NULL, `bookName` TEXT NOT NULL, `chapter` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `rowStr` TEXT NOT NULL, `updateTime` INTEGER NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` TEXT NOT NULL, `bookName` TEXT NOT NULL, `chapter` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `rowStr` TEXT NOT NULL, `content` TEXT NOT NULL, `updateTime` INTEGER NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `status` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` TEXT NOT NULL, `chapter` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `row` INTEGER NOT NULL)");
        // Room keeps the identity hash in row 42 of its master table and compares it on open to
        // detect schema drift. A schema change therefore needs a new hash here.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8951eea5f88a209f48717b3b7fa68c4c')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `mark`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `note`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `status`");
        // Once the tables are gone, each registered callback hears of the destructive migration. A
        // null callback list skips this step.
        List callbacks = BibleDatabase_Impl.getCallbacks(this.database);
        if (callbacks != null) {
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                ((Callback) it.next()).onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Callbacks run only after createAllTables has built the tables. The list is fetched from
        // the database object, and a null list means there is nothing to notify.
        List callbacksCopy = BibleDatabase_Impl.getCallbacksCopy(this.database);
        if (callbacksCopy != null) {
            Iterator it = callbacksCopy.iterator();
            while (it.hasNext()) {
                ((Callback) it.next()).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        // The connection is stored on the database object first, so it is already set when the
        // invalidation tracker is initialized and when the open callbacks run.
        BibleDatabase_Impl.setDatabase(this.database, supportSQLiteDatabase);
        this.database.internalInitInvalidationTracker(supportSQLiteDatabase);
        List callbacksView = BibleDatabase_Impl.getCallbacksView(this.database);
        if (callbacksView != null) {
            Iterator it = callbacksView.iterator();
            while (it.hasNext()) {
                ((Callback) it.next()).onOpen(supportSQLiteDatabase);
            }
        }
    }

    /**
     * Nothing needs cleaning up after a migration.
     */
    @Override
    public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Room's FTS sync triggers are dropped before migrating so that they do not fire while
        // tables are being changed.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override
    public ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Column arguments are name, type, not-null flag, primary-key position, default value and
        // a trailing flag that is 1 for every column. Only id has primary-key position 1; 0 marks
        // the other columns as not part of the key.
        HashMap hashMap = new HashMap(7);
        hashMap.put("id", new Column("id", "INTEGER", true, 1, (String) null, 1));
        hashMap.put("bookId", new Column("bookId", "TEXT", true, 0, (String) null, 1));
        hashMap.put("bookName", new Column("bookName", "TEXT", true, 0, (String) null, 1));
        hashMap.put("chapter", new Column("chapter", "INTEGER", true, 0, (String) null, 1));
        hashMap.put("rowId", new Column("rowId", "INTEGER", true, 0, (String) null, 1));
        hashMap.put("rowStr", new Column("rowStr", "TEXT", true, 0, (String) null, 1));
        hashMap.put("updateTime", new Column("updateTime", "INTEGER", true, 0, (String) null, 1));
        // The empty sets mean the mark table is expected to have no foreign keys and no indices.
        TableInfo expectedMark = new TableInfo("mark", hashMap, new HashSet(0), new HashSet(0));
        TableInfo foundMark = TableInfo.read(supportSQLiteDatabase, "mark");
        // Tables are checked in order, mark, note, then status. The first mismatch returns at once
        // with the expected and found layouts in the message, so later tables go unchecked.
        if (!expectedMark.equals(foundMark)) {
            return new ValidationResult(false, "mark(com.garbetro.lannbible.module.read.bean.Mark).\n Expected:\n" + expectedMark + "\n Found:\n" + foundMark);
        }
        // The note table has the same columns as mark plus content, which gives eight entries.
        HashMap hashMap2 = new HashMap(8);
        hashMap2.put("id", new Column("id", "INTEGER", true, 1, (String) null, 1));
        hashMap2.put("bookId", new Column("bookId", "TEXT", true, 0, (String) null, 1));
        hashMap2.put("bookName", new Column("bookName", "TEXT", true, 0, (String) null, 1));
        hashMap2.put("chapter", new Column("chapter", "INTEGER", true, 0, (String) null, 1));
        hashMap2.put("rowId", new Column("rowId", "INTEGER", true, 0, (String) null, 1));
        hashMap2.put("rowStr", new Column("rowStr", "TEXT", true, 0, (String) null, 1));
        hashMap2.put("content", new Column("content", "TEXT", true, 0, (String) null, 1));
        hashMap2.put("updateTime", new Column("updateTime", "INTEGER", true, 0, (String) null, 1));
        TableInfo expectedNote = new TableInfo("note", hashMap2, new HashSet(0), new HashSet(0));
        TableInfo foundNote = TableInfo.read(supportSQLiteDatabase, "note");
        if (!expectedNote.equals(foundNote)) {
            return new ValidationResult(false, "note(com.garbetro.lannbible.module.read.bean.Note).\n Expected:\n" + expectedNote + "\n Found:\n" + foundNote);
        }
        // The status table has no bookName, rowId or rowStr columns, and it has a column named
        // row.
        HashMap hashMap3 = new HashMap(5);
        hashMap3.put("id", new Column("id", "INTEGER", true, 1, (String) null, 1));
        hashMap3.put("bookId", new Column("bookId", "TEXT", true, 0, (String) null, 1));
        hashMap3.put("chapter", new Column("chapter", "INTEGER", true, 0, (String) null, 1));
        hashMap3.put("updateTime", new Column("updateTime", "INTEGER", true, 0, (String) null, 1));
        hashMap3.put("row", new Column("row", "INTEGER", true, 0, (String) null, 1));
        TableInfo expectedStatus = new TableInfo("status", hashMap3, new HashSet(0), new HashSet(0));
        TableInfo foundStatus = TableInfo.read(supportSQLiteDatabase, "status");
        // Success is reported only here, after mark and note have already matched.
        if (expectedStatus.equals(foundStatus)) {
            return new ValidationResult(true, (String) null);
        }
        return new ValidationResult(false, "status(com.garbetro.lannbible.module.read.bean.ReadStatus).\n Expected:\n" + expectedStatus + "\n Found:\n" + foundStatus);
    }
}
