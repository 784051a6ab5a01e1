/*
 * Gives Room's open helper the steps to create, drop, announce and validate a schema of two
 * tables, `pray` and `devotion`, at schema version 1. A new file goes through createAllTables and
 * then onCreate; a destructive migration goes through dropAllTables; an existing file is compared
 * column by column in onValidateSchema, and onOpen runs once it is ready. The held database object
 * carries the shared state: onOpen puts the live connection into it and starts its invalidation
 * tracker, and every hook passes the connection to the callbacks registered on it.
 */
package app.pray.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.util3.AppHelpers;

import com.garbetro.lannbible.module.pray.db.PrayDevotionPtDb_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class PrayDevotionPtDbSchemaDelegate extends RoomOpenHelper.Delegate {
    /**
     * Room database whose create, open and drop callbacks are fired here; onOpen also stores the
     * connection in it.
     */
    public final PrayDevotionPtDb_Impl database;

    public PrayDevotionPtDbSchemaDelegate(PrayDevotionPtDb_Impl prayDevotionPtDb_Impl) {
        // Version 1 is the number Room checks against the file to decide whether to create,
        // migrate or simply open it.
        super(1);
        this.database = prayDevotionPtDb_Impl;
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Each column here needs a matching Column in onValidateSchema with the same type and NOT
        // NULL flag; `tag` alone may be null in `pray`.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `pray` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `isMorning` INTEGER NOT NULL, `daily` TEXT NOT NULL, `index` TEXT NOT NULL, `content` TEXT NOT NULL, `inspiration` TEXT NOT NULL, `tag` TEXT, `version` INTEGER NOT NULL)");
        // Only `authorAvatarBlur`, `title` and `prayer` accept null in `devotion`; backquotes let
        // the keyword `index` serve as a column name.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `devotion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `index` TEXT NOT NULL, `daily` TEXT NOT NULL, `content` TEXT NOT NULL, `authorName` TEXT NOT NULL, `authorAvatar` TEXT NOT NULL, `authorAvatarBlur` TEXT, `title` TEXT, `prayer` TEXT, `version` INTEGER NOT NULL)");
        // The single row with id 42 records the schema identity hash that Room checks when
        // opening; INSERT OR REPLACE avoids a second row on re-creation.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cbb94536194151c051a5b1ac6dd99927')");
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // IF EXISTS keeps this from failing when a table was never created.
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `pray`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `devotion`");
        // Callbacks learn of the destructive migration after both drops; when the list is null the
        // loop is skipped.
        List list = PrayDevotionPtDb_Impl.getDropCallbacks(this.database);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Both tables exist by now, so a callback's onCreate can fill them; a null list is
        // skipped.
        List list = PrayDevotionPtDb_Impl.getCreateCallbacks(this.database);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Storing the connection first means the tracker and the open callbacks all see a usable
        // database.
        PrayDevotionPtDb_Impl.setOpenDatabase(this.database, supportSQLiteDatabase);
        this.database.internalInitInvalidationTracker(supportSQLiteDatabase);
        List list = PrayDevotionPtDb_Impl.getOpenCallbacks(this.database);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Room's FTS sync triggers are removed before migration steps alter any table.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Third argument is NOT NULL, fourth the 1-based primary-key position: 1 for `id`, 0 for
        // the rest.
        TableInfo.Column column = new TableInfo.Column("id", "INTEGER", true, 1, null, 1);
        // Ten entries expected: nine put below and `version` added by the helper.
        HashMap hashMap = new HashMap(10);
        hashMap.put("id", column);
        hashMap.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
        hashMap.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
        hashMap.put("isMorning", new TableInfo.Column("isMorning", "INTEGER", true, 0, null, 1));
        hashMap.put("daily", new TableInfo.Column("daily", "TEXT", true, 0, null, 1));
        hashMap.put("index", new TableInfo.Column("index", "TEXT", true, 0, null, 1));
        hashMap.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        hashMap.put("inspiration", new TableInfo.Column("inspiration", "TEXT", true, 0, null, 1));
        hashMap.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        // Adds the "version" column and yields the (empty) foreign key set
        HashSet foreignKeys = AppHelpers.putColumnAndCreateSet(hashMap, "version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1), 0);
        // No foreign keys and no indices are expected on `pray`.
        TableInfo tableInfo = new TableInfo("pray", hashMap, foreignKeys, new HashSet(0));
        // Reads the live table's columns; an absent table comes back empty and cannot match.
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "pray");
        // A mismatch in `pray` returns at once, leaving `devotion` unchecked.
        if (!tableInfo.equals(read)) {
            // The failure text holds the table and entity label, then the expected and found
            // shapes.
            return new RoomOpenHelper.ValidationResult(false, AppHelpers.buildTableDiff("pray(com.garbetro.lannbible.module.pray.db.bean.PrayDbItem).\n Expected:\n", tableInfo, "\n Found:\n", read));
        }
        // Twelve entries: eleven put below plus `version` from the helper.
        HashMap hashMap2 = new HashMap(12);
        hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap2.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
        hashMap2.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
        hashMap2.put("index", new TableInfo.Column("index", "TEXT", true, 0, null, 1));
        hashMap2.put("daily", new TableInfo.Column("daily", "TEXT", true, 0, null, 1));
        hashMap2.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        hashMap2.put("authorName", new TableInfo.Column("authorName", "TEXT", true, 0, null, 1));
        hashMap2.put("authorAvatar", new TableInfo.Column("authorAvatar", "TEXT", true, 0, null, 1));
        hashMap2.put("authorAvatarBlur", new TableInfo.Column("authorAvatarBlur", "TEXT", false, 0, null, 1));
        hashMap2.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        hashMap2.put("prayer", new TableInfo.Column("prayer", "TEXT", false, 0, null, 1));
        HashSet foreignKeys2 = AppHelpers.putColumnAndCreateSet(hashMap2, "version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1), 0);
        TableInfo tableInfo2 = new TableInfo("devotion", hashMap2, foreignKeys2, new HashSet(0));
        TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "devotion");
        // Validation passes only when both tables match; only a failure carries a message.
        if (tableInfo2.equals(read2)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false, AppHelpers.buildTableDiff("devotion(com.garbetro.lannbible.module.pray.db.bean.DevotionDbItem).\n Expected:\n", tableInfo2, "\n Found:\n", read2));
    }
}
