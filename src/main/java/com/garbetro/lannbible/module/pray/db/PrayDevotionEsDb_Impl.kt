/*
 * Room database implementation for the pray and devotion tables, matching PrayDevotionDb_Impl but
 * opened through PrayDevotionEsDbSchemaDelegate. Room builds the open helper and invalidation
 * tracker here. The delegate then reads callbacks and stores the opened database through the
 * companion's drop, create and open helpers. devotionDao() serves one lazily built RoomDaoImpl.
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
import app.pray.db.PrayDevotionEsDbSchemaDelegate
import app.util3.AppHelpers

class PrayDevotionEsDb_Impl : PrayDevotionEsDb() {
    /**
     * Kotlin lazy is synchronized by default, so concurrent first calls still create a single
     * RoomDaoImpl for this database.
     */
    private val _devotionEsDao:Lazy<RoomDaoImpl> = lazy {
        RoomDaoImpl(this)
    }

    override fun clearAllTables() {
        // Fails fast on the main thread unless main-thread queries were allowed, because the
        // deletes and VACUUM block.
        super.assertNotMainThread()
        val _db = super.getOpenHelper().getWritableDatabase()
        try {
            // Both DELETEs run in one transaction: either both tables end up empty or neither
            // changes.
            super.beginTransaction()
            _db.execSQL("DELETE FROM `pray`")
            _db.execSQL("DELETE FROM `devotion`")
            super.setTransactionSuccessful()
        } finally {
            // Closing the transaction first is required since SQLite rejects VACUUM inside one;
            // VACUUM then runs only if AppHelpers.checkInTransaction returns false.
            super.endTransaction()
            if (!AppHelpers.checkInTransaction(_db,"PRAGMA wal_checkpoint(FULL)")) {
                _db.execSQL("VACUUM")
            }
        }
    }

    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, hashMapOf(), hashMapOf(), "pray", "devotion")

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // These hashes are identical to the other devotion databases', so this file must carry the
        // same schema to pass RoomOpenHelper's check.
        val _openCallback = RoomOpenHelper(config,
            PrayDevotionEsDbSchemaDelegate(this), "cbb94536194151c051a5b1ac6dd99927", "a903b9a91bf15fae6bf7d58534b55d5e")
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec?>, AutoMigrationSpec?>): MutableList<Migration> = mutableListOf()

    override fun getRequiredTypeConverters(): MutableMap<Class<*>, List<Class<*>>> = hashMapOf(PrayDevotionDao::class.java to emptyList())

    override fun getRequiredAutoMigrationSpecs(): MutableSet<Class<out AutoMigrationSpec>> = hashSetOf()

    override fun devotionDao(): PrayDevotionDao = this._devotionEsDao.value

    // Room 2.4 keeps this protected; the open-helper delegate calls it from outside.
    public override fun internalInitInvalidationTracker(db: SupportSQLiteDatabase) = super.internalInitInvalidationTracker(db)

    companion object {
        // The open-helper delegate reaches RoomDatabase's protected fields through these.
        @JvmStatic
        fun getDropCallbacks(db: PrayDevotionEsDb_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

        @JvmStatic
        fun getCreateCallbacks(db: PrayDevotionEsDb_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

        @JvmStatic
        fun getOpenCallbacks(db: PrayDevotionEsDb_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

        // Stores the handle that RoomDatabase.isOpen checks; the three getters above return one
        // shared mCallbacks list.
        @JvmStatic
        fun setOpenDatabase(db: PrayDevotionEsDb_Impl, database: SupportSQLiteDatabase) {
            db.mDatabase = database
        }
    }
}
