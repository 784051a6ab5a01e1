/*
 * Creates, drops and checks the single pray_record table of a Room database, and passes lifecycle
 * events on to the callbacks registered with it. Room's open helper calls createAllTables and
 * onCreate for a new file, dropAllTables for a destructive migration, onPreMigrate before
 * migrating, and onValidateSchema to compare the live table with the shape declared here. onOpen
 * attaches the connection to the held database.
 */
package app.pray.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.util3.AppHelpers;

import com.garbetro.lannbible.module.pray.db.PrayDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

// Room open helper delegate that creates, drops and validates the pray_record table.
public final class PrayDatabaseDelegate extends RoomOpenHelper.Delegate {
    public PrayDatabaseDelegate(PrayDatabase_Impl prayDatabase_Impl) {
        // Schema version 1 is given to Room, which compares it with the version stored in the file
        // to choose between creating, migrating or just opening.
        super(1);
        this.database = prayDatabase_Impl;
    }

    public final PrayDatabase_Impl database;

    @Override
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, and IF NOT EXISTS lets
        // a repeated call leave an existing table and its rows untouched.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `pray_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pray_timestamp` INTEGER NOT NULL, `pray_date` TEXT NOT NULL, `pray_type` INTEGER NOT NULL, `day_of_week` INTEGER NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one master row, and Room checks this stored hash on later opens,
        // so it has to change together with the table definition.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3710da9aba724fc144e595ebd2369bfd')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `pray_record`");
        // Callbacks hear of the destructive migration only after the table is gone; a null list
        // skips them.
        List<? extends RoomDatabase.Callback> list = PrayDatabase_Impl.getCallbacks(this.database);
        if (list != null) {
            for (RoomDatabase.Callback callback : list) {
                callback.onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        List<? extends RoomDatabase.Callback> list = PrayDatabase_Impl.getCallbackList(this.database);
        if (list != null) {
            for (RoomDatabase.Callback callback : list) {
                callback.onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        PrayDatabase_Impl prayDatabase_Impl = this.database;
        // The connection is attached and the invalidation tracker initialised before any onOpen
        // callback runs, so callbacks see the database already opened.
        PrayDatabase_Impl.setDatabase(prayDatabase_Impl, supportSQLiteDatabase);
        this.database.internalInitInvalidationTracker(supportSQLiteDatabase);
        List<? extends RoomDatabase.Callback> list = PrayDatabase_Impl.getCallbackItems(prayDatabase_Impl);
        if (list != null) {
            for (RoomDatabase.Callback callback : list) {
                callback.onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        HashMap hashMap = new HashMap(5);
        // The Column arguments are name, SQL type, not-null flag and primary key position; id is
        // position 1 and the other columns use 0, as in the single-column key of the CREATE
        // statement.
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String) null, 1));
        hashMap.put("pray_timestamp", new TableInfo.Column("pray_timestamp", "INTEGER", true, 0, (String) null, 1));
        hashMap.put("pray_date", new TableInfo.Column("pray_date", "TEXT", true, 0, (String) null, 1));
        hashMap.put("pray_type", new TableInfo.Column("pray_type", "INTEGER", true, 0, (String) null, 1));
        // Capacity 5 covers the four columns put above plus day_of_week, which goes to the helper
        // along with the map; the set it returns serves as foreign keys, and the empty set as
        // indices.
        HashSet foreignKeys = AppHelpers.putAndCreateSet(hashMap, "day_of_week", new TableInfo.Column("day_of_week", "INTEGER", true, 0, (String) null, 1), 0);
        TableInfo tableInfo = new TableInfo("pray_record", hashMap, foreignKeys, new HashSet(0));
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "pray_record");
        // Equality covers columns, foreign keys and indices, so any change in type, nullability or
        // key position fails, and the message shows both the expected and the found shape.
        if (tableInfo.equals(read)) {
            return new RoomOpenHelper.ValidationResult(true, (String) null);
        }
        return new RoomOpenHelper.ValidationResult(false, AppHelpers.concat("pray_record(com.garbetro.lannbible.module.pray.db.bean.PrayRecord).\n Expected:\n", tableInfo, "\n Found:\n", read));
    }
}
