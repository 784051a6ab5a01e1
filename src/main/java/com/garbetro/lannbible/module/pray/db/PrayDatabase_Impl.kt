/*
 * Room database implementation backing the single pray_record table. Room calls createOpenHelper
 * and createInvalidationTracker while building it, and the open helper wraps PrayDatabaseDelegate,
 * which reaches protected RoomDatabase state through the companion. prayDao() serves one lazily
 * built DAO, and clearAllTables empties the table off the main thread.
 */
package com.garbetro.lannbible.module.pray.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.dao.PrayDao
import app.dao.PrayDao_Impl
import app.pray.db.PrayDatabaseDelegate
import app.util3.AppHelpers

class PrayDatabase_Impl : PrayDatabase() {
    /**
     * Kotlin lazy is synchronized by default, so concurrent first calls to prayDao() still build a
     * single PrayDao_Impl bound to this database.
     */
    private val _prayDao: Lazy<PrayDao> = lazy {
        PrayDao_Impl(this)
    }

    override fun clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.getOpenHelper().getWritableDatabase()
        try {
            // The delete commits only if setTransactionSuccessful is reached; an exception from
            // execSQL leaves it rolled back.
            super.beginTransaction()
            _db.execSQL("DELETE FROM `pray_record`")
            super.setTransactionSuccessful()
        } finally {
            // Ending the transaction in finally closes it on both paths, and VACUUM must come
            // after it because SQLite refuses VACUUM inside a transaction; it runs only when
            // AppHelpers.checkInTransaction returns false.
            super.endTransaction()
            if (!AppHelpers.checkInTransaction(_db, "PRAGMA wal_checkpoint(FULL)")) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * pray_record is the only observed table; a table left out of this list never notifies its
     * observers.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, hashMapOf(), hashMapOf(), "pray_record")

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // RoomOpenHelper checks these hashes against the opened file, so they must follow the
        // schema the delegate builds.
        val _openCallback: RoomOpenHelper = RoomOpenHelper(config, PrayDatabaseDelegate(this), "3710da9aba724fc144e595ebd2369bfd", "8bb3f7a3b65744c65d034a2e7082c040")
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec?>,
            AutoMigrationSpec?>): MutableList<Migration> = mutableListOf()

    override fun getRequiredTypeConverters(): MutableMap<Class<*>, List<Class<*>>> = hashMapOf(PrayDao::class.java to emptyList())

    override fun getRequiredAutoMigrationSpecs(): MutableSet<Class<out AutoMigrationSpec>> = hashSetOf()

    override fun prayDao(): PrayDao = this._prayDao.value

    // Room 2.4 keeps this protected; the open-helper delegate calls it from outside.
    public override fun internalInitInvalidationTracker(db: SupportSQLiteDatabase) = super.internalInitInvalidationTracker(db)

    companion object {
        // The open-helper delegate reaches RoomDatabase's protected fields through these.
        @JvmStatic
        fun getCallbacks(db: PrayDatabase_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

        @JvmStatic
        fun getCallbackList(db: PrayDatabase_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

        @JvmStatic
        fun getCallbackItems(db: PrayDatabase_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

        @JvmStatic
        fun setDatabase(db: PrayDatabase_Impl, database: SupportSQLiteDatabase) {
            db.mDatabase = database
        }
    }
}
