/*
 * Supplies Room's open helper with the steps to create, drop, announce and check a schema of two
 * tables, `pray` and `devotion`, at schema version 1. Room calls createAllTables and then onCreate
 * for a new file, dropAllTables on a destructive migration, onValidateSchema to compare the live
 * tables with the expected shape, and onOpen once the file is usable. The held database object is
 * the shared state: onOpen stores the live connection in it and starts its invalidation tracker,
 * and each hook hands the connection to the callbacks that object holds.
 */
package app.pray.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.util3.AppHelpers;

import com.garbetro.lannbible.module.pray.db.PrayDevotionEsDb_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class PrayDevotionEsDbSchemaDelegate extends RoomOpenHelper.Delegate {
    /**
     * Room database whose callback lists each hook reads and into which onOpen stores the
     * connection; set once in the constructor.
     */
    public final PrayDevotionEsDb_Impl database;

    public PrayDevotionEsDbSchemaDelegate(PrayDevotionEsDb_Impl prayDevotionEsDb_Impl) {
        // Schema version 1 is what the open helper compares with the file's version to choose
        // between creating, migrating or opening as is.
        super(1);
        this.database = prayDevotionEsDb_Impl;
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Columns and nullability here must agree with the Column entries in onValidateSchema, or
        // a freshly created file fails its own check; `tag` is the only nullable column of `pray`.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `pray` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `isMorning` INTEGER NOT NULL, `daily` TEXT NOT NULL, `index` TEXT NOT NULL, `content` TEXT NOT NULL, `inspiration` TEXT NOT NULL, `tag` TEXT, `version` INTEGER NOT NULL)");
        // `authorAvatarBlur`, `title` and `prayer` are the only nullable columns of `devotion`;
        // `index` stays backquoted because it is an SQL keyword.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `devotion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `index` TEXT NOT NULL, `daily` TEXT NOT NULL, `content` TEXT NOT NULL, `authorName` TEXT NOT NULL, `authorAvatar` TEXT NOT NULL, `authorAvatarBlur` TEXT, `title` TEXT, `prayer` TEXT, `version` INTEGER NOT NULL)");
        // room_master_table keeps the schema's identity hash in a single row with id 42; INSERT OR
        // REPLACE keeps it at one row if the tables are created again.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cbb94536194151c051a5b1ac6dd99927')");
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // IF EXISTS lets this run on a file where either table is absent.
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `pray`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `devotion`");
        // Callbacks hear of the destructive migration only after both tables are gone; a null list
        // is skipped.
        List list = PrayDevotionEsDb_Impl.getDropCallbacks(this.database);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Room runs this after createAllTables, so each callback's onCreate already sees both
        // tables; a null list is skipped.
        List list = PrayDevotionEsDb_Impl.getCreateCallbacks(this.database);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        // The connection is stored before the tracker starts and before any callback runs, so both
        // work against an open database.
        PrayDevotionEsDb_Impl.setOpenDatabase(this.database, supportSQLiteDatabase);
        this.database.internalInitInvalidationTracker(supportSQLiteDatabase);
        List list = PrayDevotionEsDb_Impl.getOpenCallbacks(this.database);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Removes Room's FTS sync triggers before any migration step touches the tables.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // In each Column the third argument is NOT NULL and the fourth the 1-based position in the
        // primary key, so `id` is 1 and every other column 0.
        TableInfo.Column column = new TableInfo.Column("id", "INTEGER", true, 1, null, 1);
        // Capacity 10 covers the ten columns of `pray`: nine put here and `version` added by the
        // helper below.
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
        // The two empty sets declare no foreign keys and no indices for `pray`.
        TableInfo tableInfo = new TableInfo("pray", hashMap, foreignKeys, new HashSet(0));
        // A table missing from the file reads back with no columns, so it fails the comparison
        // below.
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "pray");
        // `pray` is checked first; on a mismatch `devotion` is never read, so the message names
        // only that table.
        if (!tableInfo.equals(read)) {
            // The message joins the table and entity label with the expected and found shapes for
            // Room to report.
            return new RoomOpenHelper.ValidationResult(false, AppHelpers.buildTableDiff("pray(com.garbetro.lannbible.module.pray.db.bean.PrayDbItem).\n Expected:\n", tableInfo, "\n Found:\n", read));
        }
        // Capacity 12 covers the twelve columns of `devotion`: eleven put here plus `version`.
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
        // Success needs both tables to match, and only then is the message null.
        if (tableInfo2.equals(read2)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false, AppHelpers.buildTableDiff("devotion(com.garbetro.lannbible.module.pray.db.bean.DevotionDbItem).\n Expected:\n", tableInfo2, "\n Found:\n", read2));
    }
}
