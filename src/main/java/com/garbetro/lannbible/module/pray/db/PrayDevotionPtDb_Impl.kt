/*
 * Room database implementation for the pray and devotion tables, built like the Es variant but
 * opened through PrayDevotionPtDbSchemaDelegate. Room calls createOpenHelper and
 * createInvalidationTracker during setup. After that the delegate uses the companion to read
 * registered callbacks and record the open database. One RoomDaoImpl is created lazily and
 * returned as PrayDevotionDao.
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
import app.dao.PrayDevotionDao
import app.dao.RoomDaoImpl
import app.pray.db.PrayDevotionPtDbSchemaDelegate
import app.util3.AppHelpers

class PrayDevotionPtDb_Impl : PrayDevotionPtDb() {
    /**
     * Not built until devotionDao() is first called; the synchronized lazy then returns the same
     * instance for the life of this database.
     */
    private val _devotionDao:Lazy<RoomDaoImpl> = lazy {
        RoomDaoImpl(this)
    }

    override fun clearAllTables() {
        super.assertNotMainThread()
        val _db = super.getOpenHelper().getWritableDatabase()
        // A throw from either DELETE skips setTransactionSuccessful, so endTransaction rolls back
        // both tables together.
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `pray`")
            _db.execSQL("DELETE FROM `devotion`")
            super.setTransactionSuccessful()
        } finally {
            // SQLite will not VACUUM inside a transaction, which is why it waits for
            // endTransaction; it is skipped whenever AppHelpers.checkInTransaction returns true.
            super.endTransaction()
            if (!AppHelpers.checkInTransaction(_db,"PRAGMA wal_checkpoint(FULL)")) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Only pray and devotion are tracked, so changes to any other table reach no observers.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, hashMapOf(), hashMapOf(), "pray", "devotion")

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // These hashes equal those in PrayDevotionDb_Impl and PrayDevotionEsDb_Impl, so each of
        // the three files has to hold that same schema for RoomOpenHelper's check to pass.
        val _openCallback = RoomOpenHelper(config,
            PrayDevotionPtDbSchemaDelegate(this), "cbb94536194151c051a5b1ac6dd99927", "a903b9a91bf15fae6bf7d58534b55d5e")
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec?>, AutoMigrationSpec?>): MutableList<Migration> = mutableListOf()

    override fun getRequiredTypeConverters(): MutableMap<Class<*>, List<Class<*>>> = hashMapOf(PrayDevotionDao::class.java to emptyList())

    override fun getRequiredAutoMigrationSpecs(): MutableSet<Class<out AutoMigrationSpec>> = hashSetOf()

    override fun devotionDao(): PrayDevotionDao = this._devotionDao.value

    // Room 2.4 keeps this protected; the open-helper delegate calls it from outside.
    public override fun internalInitInvalidationTracker(db: SupportSQLiteDatabase) = super.internalInitInvalidationTracker(db)

    /**
     * getDropCallbacks, getCreateCallbacks and getOpenCallbacks return the same mCallbacks list
     * despite their names.
     */
    companion object {
        // The open-helper delegate reaches RoomDatabase's protected fields through these.
        @JvmStatic
        fun getDropCallbacks(db: PrayDevotionPtDb_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

        @JvmStatic
        fun getCreateCallbacks(db: PrayDevotionPtDb_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

        @JvmStatic
        fun getOpenCallbacks(db: PrayDevotionPtDb_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

        @JvmStatic
        fun setOpenDatabase(db: PrayDevotionPtDb_Impl, database: SupportSQLiteDatabase) {
            db.mDatabase = database
        }
    }
}
