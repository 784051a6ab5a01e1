/*
 * Creates, drops and checks the pray and devotion tables of a Room database, and passes create,
 * open and destructive-migration events on to its registered callbacks. Room's open helper calls
 * these methods: createAllTables and onCreate for a new file, dropAllTables for a destructive
 * migration, onPreMigrate before migrating, and onValidateSchema to compare each live table with
 * the shape declared here. Both tables are created, dropped and validated together, and one
 * identity hash covers both.
 */
package app.pray.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.util3.AppHelpers;

import com.garbetro.lannbible.module.pray.db.PrayDevotionDb_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

// Room open helper delegate that creates, drops and validates the pray and devotion tables.
public final class PrayDevotionDbDelegate extends RoomOpenHelper.Delegate {
    public PrayDevotionDbDelegate(PrayDevotionDb_Impl prayDevotionDb_Impl) {
        // Schema version 1 is given to Room, which compares it with the version stored in the file
        // to decide whether to create, migrate or open.
        super(1);
        this.database = prayDevotionDb_Impl;
    }

    public final PrayDevotionDb_Impl database;

    @Override
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // `index` is quoted because INDEX is an SQL keyword; tag is the only column of pray that
        // may hold null.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `pray` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `isMorning` INTEGER NOT NULL, `daily` TEXT NOT NULL, `index` TEXT NOT NULL, `content` TEXT NOT NULL, `inspiration` TEXT NOT NULL, `tag` TEXT, `version` INTEGER NOT NULL)");
        // In devotion, authorAvatarBlur, title and prayer may be null and every other column is
        // NOT NULL; onValidateSchema expects the same flags.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `devotion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `index` TEXT NOT NULL, `daily` TEXT NOT NULL, `content` TEXT NOT NULL, `authorName` TEXT NOT NULL, `authorAvatar` TEXT NOT NULL, `authorAvatarBlur` TEXT, `title` TEXT, `prayer` TEXT, `version` INTEGER NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // One master row holds a single hash for both tables, so changing either CREATE statement
        // needs a new hash here.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cbb94536194151c051a5b1ac6dd99927')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Both tables are dropped before any callback is told, so onDestructiveMigration sees
        // neither of them.
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `pray`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `devotion`");
        List<? extends RoomDatabase.Callback> list = PrayDevotionDb_Impl.getCallbacks(this.database);
        if (list != null) {
            for (RoomDatabase.Callback callback : list) {
                callback.onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        List<? extends RoomDatabase.Callback> list = PrayDevotionDb_Impl.getCallbackList(this.database);
        if (list != null) {
            for (RoomDatabase.Callback callback : list) {
                callback.onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        PrayDevotionDb_Impl prayDevotionDb_Impl = this.database;
        // The connection is attached and the invalidation tracker initialised before onOpen
        // callbacks run, so callbacks see the database already opened.
        PrayDevotionDb_Impl.setDatabase(prayDevotionDb_Impl, supportSQLiteDatabase);
        this.database.internalInitInvalidationTracker(supportSQLiteDatabase);
        List<? extends RoomDatabase.Callback> list = PrayDevotionDb_Impl.getCallbackItems(prayDevotionDb_Impl);
        if (list != null) {
            for (RoomDatabase.Callback callback : list) {
                callback.onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Room's FTS content sync triggers are removed before any migration step runs.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Capacity 10 equals the ten columns of pray: nine are put here and version is handed to
        // the helper.
        HashMap hashMap = new HashMap(10);
        // The arguments are name, SQL type, not-null flag and primary key position; only id has
        // position 1, as in its PRIMARY KEY definition.
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String) null, 1));
        hashMap.put("month", new TableInfo.Column("month", "INTEGER", true, 0, (String) null, 1));
        hashMap.put("day", new TableInfo.Column("day", "INTEGER", true, 0, (String) null, 1));
        hashMap.put("isMorning", new TableInfo.Column("isMorning", "INTEGER", true, 0, (String) null, 1));
        hashMap.put("daily", new TableInfo.Column("daily", "TEXT", true, 0, (String) null, 1));
        hashMap.put("index", new TableInfo.Column("index", "TEXT", true, 0, (String) null, 1));
        hashMap.put("content", new TableInfo.Column("content", "TEXT", true, 0, (String) null, 1));
        hashMap.put("inspiration", new TableInfo.Column("inspiration", "TEXT", true, 0, (String) null, 1));
        hashMap.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, (String) null, 1));
        // The set returned by the helper serves as pray's foreign keys and the empty set as its
        // indices.
        HashSet foreignKeys = AppHelpers.putAndCreateSet(hashMap, "version", new TableInfo.Column("version", "INTEGER", true, 0, (String) null, 1), 0);
        TableInfo tableInfo = new TableInfo("pray", hashMap, foreignKeys, new HashSet(0));
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "pray");
        // pray is checked first and returns at once on a mismatch, so a wrong pray table hides any
        // devotion mismatch; for example, a file whose tag column is NOT NULL fails here, with
        // both shapes in the message.
        if (!tableInfo.equals(read)) {
            return new RoomOpenHelper.ValidationResult(false, AppHelpers.concat("pray(com.garbetro.lannbible.module.pray.db.bean.PrayDbItem).\n Expected:\n", tableInfo, "\n Found:\n", read));
        }
        // Capacity 12: eleven devotion columns are put here, and version goes through the helper.
        HashMap hashMap2 = new HashMap(12);
        hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String) null, 1));
        hashMap2.put("month", new TableInfo.Column("month", "INTEGER", true, 0, (String) null, 1));
        hashMap2.put("day", new TableInfo.Column("day", "INTEGER", true, 0, (String) null, 1));
        hashMap2.put("index", new TableInfo.Column("index", "TEXT", true, 0, (String) null, 1));
        hashMap2.put("daily", new TableInfo.Column("daily", "TEXT", true, 0, (String) null, 1));
        hashMap2.put("content", new TableInfo.Column("content", "TEXT", true, 0, (String) null, 1));
        hashMap2.put("authorName", new TableInfo.Column("authorName", "TEXT", true, 0, (String) null, 1));
        hashMap2.put("authorAvatar", new TableInfo.Column("authorAvatar", "TEXT", true, 0, (String) null, 1));
        // authorAvatarBlur, title and prayer are the only devotion columns with the not-null flag
        // false, matching their nullable SQL.
        hashMap2.put("authorAvatarBlur", new TableInfo.Column("authorAvatarBlur", "TEXT", false, 0, (String) null, 1));
        hashMap2.put("title", new TableInfo.Column("title", "TEXT", false, 0, (String) null, 1));
        hashMap2.put("prayer", new TableInfo.Column("prayer", "TEXT", false, 0, (String) null, 1));
        HashSet foreignKeys2 = AppHelpers.putAndCreateSet(hashMap2, "version", new TableInfo.Column("version", "INTEGER", true, 0, (String) null, 1), 0);
        TableInfo tableInfo2 = new TableInfo("devotion", hashMap2, foreignKeys2, new HashSet(0));
        TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "devotion");
        // Success is returned only here, after pray has already matched, so both tables must agree
        // with their declared shapes.
        if (tableInfo2.equals(read2)) {
            return new RoomOpenHelper.ValidationResult(true, (String) null);
        }
        return new RoomOpenHelper.ValidationResult(false, AppHelpers.concat("devotion(com.garbetro.lannbible.module.pray.db.bean.DevotionDbItem).\n Expected:\n", tableInfo2, "\n Found:\n", read2));
    }
}
