/*
 * Supplies the Room database for marks, notes and positions. createOpenHelper wires
 * BibleDatabaseOpenHelper in as the schema callback under a fixed identity hash. The invalidation
 * tracker watches the mark, note and status tables, and clearAllTables empties those same three.
 * DAOs are built lazily on first access and reused after that. The companion lets
 * BibleDatabaseOpenHelper read and set RoomDatabase's protected callback list and database fields.
 */
package com.garbetro.lannbible.module.read.model

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.database.BibleDatabaseOpenHelper

class BibleDatabase_Impl : BibleDatabase() {
    /**
     * Each lazy DAO is built with this database on the first markDao, noteDao or positionDao call.
     * Later calls return that same instance.
     */
    private val _markDao: Lazy<MarkDao> = lazy { MarkDao_Impl(this) }
    private val _noteDao: Lazy<NoteDao> = lazy { NoteDao_Impl(this) }
    private val _positionDao: Lazy<PositionDao> = lazy { PositionDao_Impl(this) }

    /**
     * Room calls this while the database is set up; the returned helper opens the file named in
     * config.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The identity hash is the one createAllTables writes into room_master_table.
        val helper = RoomOpenHelper(config, BibleDatabaseOpenHelper(this), "8951eea5f88a209f48717b3b7fa68c4c", "8951eea5f88a209f48717b3b7fa68c4c")
        // The configured factory builds the open helper, with RoomOpenHelper as the callback that
        // creates, validates and migrates the schema.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(helper).build())
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // No views or shadow tables are registered; only changes to mark, note and status notify
        // observers.
        return InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "mark", "note", "status")
    }

    /**
     * Deletes every row of the three tables in one transaction, then checkpoints the write-ahead
     * log so the deletions reach the main file.
     */
    override fun clearAllTables() {
        // Room throws here when called on the main thread, unless main-thread queries were
        // allowed.
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("DELETE FROM `mark`")
            db.execSQL("DELETE FROM `note`")
            db.execSQL("DELETE FROM `status`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Each DAO maps to an empty list, so Room checks for no type converters.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val map = HashMap<Class<*>, List<Class<*>>>()
        map[MarkDao::class.java] = emptyList()
        map[NoteDao::class.java] = emptyList()
        map[PositionDao::class.java] = emptyList()
        return map
    }

    /**
     * No auto-migrations are declared, so this always returns a new empty list.
     */
    override fun getAutoMigrations(migrations: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): MutableList<Migration> = ArrayList()

    override fun getRequiredAutoMigrationSpecs(): MutableSet<Class<out AutoMigrationSpec>> = HashSet()

    // Room 2.4 keeps this protected; BibleDatabaseOpenHelper calls it from outside.
    public override fun internalInitInvalidationTracker(db: SupportSQLiteDatabase) = super.internalInitInvalidationTracker(db)

    override fun markDao(): MarkDao = _markDao.value

    override fun noteDao(): NoteDao = _noteDao.value

    override fun positionDao(): PositionDao = _positionDao.value

    companion object {
        // BibleDatabaseOpenHelper reaches RoomDatabase's protected fields through these.
        @JvmStatic
        fun getCallbacks(db: BibleDatabase_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

        /**
         * Returns the same mCallbacks list as getCallbacks, not a separate list.
         */
        @JvmStatic
        fun getCallbacksCopy(db: BibleDatabase_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

        @JvmStatic
        fun getCallbacksView(db: BibleDatabase_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

        /**
         * Stores the given database in RoomDatabase's protected mDatabase field.
         */
        @JvmStatic
        fun setDatabase(db: BibleDatabase_Impl, database: SupportSQLiteDatabase) {
            db.mDatabase = database
        }
    }
}
