/*
 * Creates, drops and checks the schema of a Room database holding one table, audio_item, and
 * passes lifecycle events to the callbacks kept on the owning BibleAudioDb_Impl. Room's open
 * helper drives the calls: createAllTables then onCreate for a new file, onPreMigrate and
 * onPostMigrate around migrations, onValidateSchema to compare the expected layout with the real
 * one, and onOpen when the file is opened. Each callback loop reads its list from the database
 * field, and onOpen hands the connection to that object before the callbacks run.
 */
package app.audiodb;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import app.util3.AppHelpers;

import com.garbetro.lannbible.player.db.BibleAudioDb_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 代理用于打开数据库，并帮助管理其版本。
 */
public final class AudioDbOpenDelegate extends RoomOpenHelper.Delegate {
    /**
     * Owning database object: the callback lists are read from it and onOpen stores the connection
     * on it.
     */
    public final BibleAudioDb_Impl database;

    public AudioDbOpenDelegate(BibleAudioDb_Impl database_Impl) {

        // Schema version 1; Room compares it with the version stored in the file to choose between
        // creating, migrating or just opening.
        super(1);
        this.database = database_Impl;

    }


    @Override
    public void createAllTables(SupportSQLiteDatabase db) {

        // The columns, types and NOT NULL flags here must match onValidateSchema, or checking a
        // new file would report a mismatch; SQLite assigns id through AUTOINCREMENT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `audio_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `book_name` TEXT NOT NULL, `chapter_index` INTEGER NOT NULL, `url` TEXT NOT NULL, `time` INTEGER NOT NULL, `size` INTEGER NOT NULL, `type` INTEGER NOT NULL, `time_line` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity row, so running creation again overwrites the
        // row instead of failing on the primary key.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dfeaf7fbf77b47815544dbcf80af0b50')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `audio_item`");
        // Callbacks hear of the destructive migration only after the table is gone; a null list is
        // skipped.
        List callbacks = BibleAudioDb_Impl.getCallbacks(this.database);
        if (callbacks != null) {
            Iterator iterator;
            for (iterator = callbacks.iterator(); iterator.hasNext(); ) {
                RoomDatabase.Callback c = (RoomDatabase.Callback) iterator.next();
                c.onDestructiveMigration(db);
            }

        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // Runs after createAllTables, so each callback's onCreate sees the table already present.
        List callbacks = BibleAudioDb_Impl.getCallbackList(this.database);
        if (callbacks != null) {
            Iterator iterator;
            for (iterator = callbacks.iterator(); iterator.hasNext(); ) {
                RoomDatabase.Callback c = (RoomDatabase.Callback) iterator.next();
                c.onCreate(db);
            }

        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The connection is stored before the invalidation tracker is set up and before callbacks
        // fire, so both work against the open file.
        BibleAudioDb_Impl.setDatabase(database, db);
        database.internalInitInvalidationTracker(db);
        List callbacks = BibleAudioDb_Impl.getCallbackItems(this.database);
        if (callbacks != null) {
            Iterator iterator;
            for (iterator = callbacks.iterator(); iterator.hasNext(); ) {
                RoomDatabase.Callback c = (RoomDatabase.Callback) iterator.next();
                c.onOpen(db);
            }

        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before migration steps run, so they cannot fire while tables
        // change.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    /**
     * The result is valid only when the expected layout equals the one read from the file;
     * otherwise the message carries both for the error Room reports.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> _columnsAudioItem = new HashMap<>(8);
        // Arguments: name, SQL type, NOT NULL, primary-key position (1 only for id, 0 for the
        // rest), no default value and an origin marker.
        _columnsAudioItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String) null, 1));
        _columnsAudioItem.put("book_name", new TableInfo.Column("book_name", "TEXT", true, 0, (String) null, 1));
        _columnsAudioItem.put("chapter_index", new TableInfo.Column("chapter_index", "INTEGER", true, 0, (String) null, 1));
        _columnsAudioItem.put("url", new TableInfo.Column("url", "TEXT", true, 0, (String) null, 1));
        _columnsAudioItem.put("time", new TableInfo.Column("time", "INTEGER", true, 0, (String) null, 1));
        _columnsAudioItem.put("size", new TableInfo.Column("size", "INTEGER", true, 0, (String) null, 1));
        _columnsAudioItem.put("type", new TableInfo.Column("type", "INTEGER", true, 0, (String) null, 1));
        // The eighth column, time_line, goes to the helper along with the map, and the set it
        // returns serves as the expected foreign keys.
        HashSet _foreignKeysAudioItem = AppHelpers.putAndCreateSet(_columnsAudioItem, "time_line", new TableInfo.Column("time_line", "TEXT", true, 0, (String) null, 1), 0);
        // No indices are expected, since the CREATE statement declares none.
        HashSet<TableInfo.Index> _indicesAudioItem = new HashSet<>(0);
        TableInfo _infoAudioItem = new TableInfo("audio_item", _columnsAudioItem, _foreignKeysAudioItem, _indicesAudioItem);
        TableInfo _existingAudioItem = TableInfo.read(db, "audio_item");
        if (!_infoAudioItem.equals(_existingAudioItem)) {
            // For example, a file without time_line would show eight expected columns against
            // seven found.
            return new RoomOpenHelper.ValidationResult(false, AppHelpers.concat("audio_item(com.garbetro.lannbible.player.db.AudioDbItem).\n Expected:\n", _infoAudioItem, "\n Found:\n", _existingAudioItem));
        } else {
            return new RoomOpenHelper.ValidationResult(true, (String) null);
        }
    }
}
