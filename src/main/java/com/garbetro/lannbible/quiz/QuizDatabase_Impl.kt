/*
 * Implements a Room database over the single table quiz_info. createOpenHelper builds the SQLite
 * open helper and routes its lifecycle callbacks through a RoomOpenHelper wrapping
 * QuizDatabaseDelegate2. The invalidation tracker watches only quiz_info, and clearAllTables
 * empties that same table. quizDao lazily creates one shared QuizEsDataSource per database
 * instance. The companion functions read the registered callbacks and set mDatabase from outside
 * the class.
 */
package com.garbetro.lannbible.quiz

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.quiz.QuizDataSource
import app.quiz.QuizDatabaseDelegate2
import operation.QuizEsDataSource

class QuizDatabase_Impl : QuizDatabase() {
    /**
     * Cached DAO instance. It is volatile so that the unlocked read in quizDao sees an instance
     * fully written by another thread.
     */
    @Volatile
    @JvmField
    var _quizDao: QuizEsDataSource? = null

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // RoomOpenHelper becomes the open callback, so schema creation, validation and open events
        // all pass through the delegate, which gets this database.
        val helper = RoomOpenHelper(config, QuizDatabaseDelegate2(this), "c39d0e7f4b1b9fa60e9983f4c704b137", "e0f9947f4d781c1b065c0f68bbd6a379")
        val context = config.context
        // The file name comes from the Room configuration, and the factory from that configuration
        // decides how the helper is built.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(helper).build())
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps are empty because there are no shadow tables and no views, so quiz_info is the
        // only observed table.
        val shadow = HashMap<String, String>(0)
        return InvalidationTracker(this, shadow, HashMap<String, Set<String>>(0), "quiz_info")
    }

    override fun clearAllTables() {
        // Room throws here on the main thread, because the delete, checkpoint and VACUUM below
        // block on disk I/O.
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            // The transaction makes the delete all-or-nothing.
            beginTransaction()
            db.execSQL("DELETE FROM `quiz_info`")
            setTransactionSuccessful()
        } finally {
            // endTransaction runs even when the delete throws. Without setTransactionSuccessful it
            // rolls back. The checkpoint that follows copies logged WAL pages into the main file,
            // and its cursor is closed at once because only its side effect matters.
            endTransaction()
            // VACUUM cannot run inside a SQLite transaction, so it comes after endTransaction. It
            // is skipped inside a transaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val map = HashMap<Class<*>, List<Class<*>>>()
        // Registers QuizDataSource as needing no type converters.
        map.put(QuizDataSource::class.java, emptyList())
        return map
    }

    override fun getAutoMigrations(migrations: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): MutableList<Migration> {
        // No auto-migrations are declared, so this list and the spec set below stay empty.
        return ArrayList()
    }

    override fun getRequiredAutoMigrationSpecs(): MutableSet<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    override fun quizDao(): QuizDataSource {
        val existing = this._quizDao
        if (existing != null) {
            return existing
        }
        // Double-checked locking: the volatile read above skips the lock once the DAO exists, and
        // this second null check stops two racing threads from each creating an QuizEsDataSource.
        synchronized(this as Any) {
            if (this._quizDao == null) {
                this._quizDao = QuizEsDataSource(this)
            }
            // The !! cannot fail, because the field was set inside this same locked block.
            return this._quizDao!!
        }
    }

    // Room 2.4 keeps this protected; the open-helper delegate calls it from its own package.
    public override fun internalInitInvalidationTracker(db: SupportSQLiteDatabase) = super.internalInitInvalidationTracker(db)

    companion object {
        @JvmStatic
        fun getCallbacks(database: QuizDatabase_Impl): List<RoomDatabase.Callback>? = database.mCallbacks

        @JvmStatic
        fun setDatabase(database: QuizDatabase_Impl, db: SupportSQLiteDatabase) {
            // Stores the open SQLite handle in the field that RoomDatabase uses for its own
            // queries.
            database.mDatabase = db
        }
    }
}
