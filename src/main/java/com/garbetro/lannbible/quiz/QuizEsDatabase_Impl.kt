/*
 * Implements a Room database over the single table quiz_info, wired to QuizEsDatabaseDelegate.
 * Opening goes through a RoomOpenHelper that forwards lifecycle events to that delegate.
 * Invalidation tracking covers quiz_info alone, and clearAllTables deletes its rows inside a
 * transaction and then compacts the file. quizDao hands out one lazily created QuizEsDataSource,
 * typed as QuizDataSource. The companion exposes mCallbacks and sets mDatabase from outside the
 * class.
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
import operation.QuizEsDataSource
import app.quiz.QuizDataSource
import app.quiz.QuizEsDatabaseDelegate

class QuizEsDatabase_Impl : QuizEsDatabase() {
    /**
     * Volatile, so the fast unlocked check in quizDao never observes a half-constructed DAO.
     */
    @Volatile
    @JvmField
    var _quizEsDao: QuizEsDataSource? = null

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The delegate receives this database, so the delegate can call back into it while the
        // file is created or opened.
        val helper = RoomOpenHelper(config, QuizEsDatabaseDelegate(this), "c39d0e7f4b1b9fa60e9983f4c704b137", "e0f9947f4d781c1b065c0f68bbd6a379")
        val context = config.context
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(helper).build())
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadow = HashMap<String, String>(0)
        // No shadow tables or views exist, so the tracker observes only quiz_info.
        return InvalidationTracker(this, shadow, HashMap<String, Set<String>>(0), "quiz_info")
    }

    override fun clearAllTables() {
        // Throws on the main thread, since the work below blocks on disk.
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("DELETE FROM `quiz_info`")
            setTransactionSuccessful()
        } finally {
            // endTransaction always runs. If the delete threw, setTransactionSuccessful was
            // skipped and the delete rolls back. The FULL checkpoint next flushes the write-ahead
            // log before any VACUUM.
            endTransaction()
            // VACUUM follows endTransaction because SQLite rejects it inside a transaction. It
            // runs only outside a transaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val map = HashMap<Class<*>, List<Class<*>>>()
        // QuizDataSource is listed with an empty converter list.
        map.put(QuizDataSource::class.java, emptyList())
        return map
    }

    override fun getAutoMigrations(migrations: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): MutableList<Migration> {
        // There are no auto-migrations and no specs for them.
        return ArrayList()
    }

    override fun getRequiredAutoMigrationSpecs(): MutableSet<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    /**
     * Double-checked locking: an existing DAO is returned without taking the lock.
     */
    override fun quizDao(): QuizDataSource {
        val existing = this._quizEsDao
        if (existing != null) {
            return existing
        }
        synchronized(this as Any) {
            // The re-check under the lock stops two racing threads from each building a
            // QuizEsDataSource.
            if (this._quizEsDao == null) {
                this._quizEsDao = QuizEsDataSource(this)
            }
            return this._quizEsDao!!
        }
    }

    // Room 2.4 keeps this protected; the open-helper delegate calls it from its own package.
    public override fun internalInitInvalidationTracker(db: SupportSQLiteDatabase) = super.internalInitInvalidationTracker(db)

    companion object {
        @JvmStatic
        fun getCallbacks(database: QuizEsDatabase_Impl): List<RoomDatabase.Callback>? = database.mCallbacks

        @JvmStatic
        fun setDatabase(database: QuizEsDatabase_Impl, db: SupportSQLiteDatabase) {
            // Stores the SQLite handle in the RoomDatabase field that backs its queries.
            database.mDatabase = db
        }
    }
}
