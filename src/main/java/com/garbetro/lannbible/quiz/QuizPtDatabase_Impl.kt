/*
 * A Room database over the single table quiz_info. createOpenHelper wires a RoomOpenHelper with
 * QuizDatabaseDelegate into the configured SQLite helper factory. createInvalidationTracker makes
 * observers of quiz_info hear about writes to it. quizDao hands out one QuizEsDataSource, created
 * on first use and then shared. The companion gives the open-helper delegate access to the
 * registered callbacks and lets it store the opened database in mDatabase.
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
import app.quiz.QuizDatabaseDelegate
import operation.QuizEsDataSource

@Suppress("CanBeParameter", "deprecation")
class QuizPtDatabase_Impl : QuizPtDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so even concurrent first calls to quizDao() build only
   * one QuizEsDataSource for this database instance.
   */
  private val _quizDao: Lazy<QuizEsDataSource> = lazy {
    QuizEsDataSource(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // RoomOpenHelper uses the two hash strings to check that the schema already on disk is the one
    // the delegate expects before it creates or opens the tables.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, QuizDatabaseDelegate(this), "c39d0e7f4b1b9fa60e9983f4c704b137", "e0f9947f4d781c1b065c0f68bbd6a379")
    // A null config.name gives an in-memory database rather than a file.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // With no shadow tables and no views, the tracker watches only quiz_info.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "quiz_info")
  }

  public override fun clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.getOpenHelper().getWritableDatabase()
    try {
      // Going through RoomDatabase's transaction methods rather than _db lets the invalidation
      // tracker see the delete and notify observers of quiz_info.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `quiz_info`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs even when the delete threw; the full checkpoint moves write-ahead-log pages into the
      // main file so the VACUUM below can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite rejects VACUUM inside a transaction, so a caller that wrapped this call in its own
      // transaction gets the rows deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        // Runs only outside a transaction.
        _db.execSQL("VACUUM")
      }
    }
  }

  public override fun getAutoMigrations(autoMigrationSpecsMap: Map<Class<out AutoMigrationSpec?>, AutoMigrationSpec?>):
      List<Migration> {
    // No auto-migrations are declared, so each call returns a new empty list.
    return ArrayList<Migration>()
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec?>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec?>> =
        HashSet<Class<out AutoMigrationSpec?>>()
    return _autoMigrationSpecsSet
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // Records that QuizDataSource needs no type converters.
    _typeConvertersMap.put(QuizDataSource::class.java, emptyList<Class<*>>())
    return _typeConvertersMap
  }

  public override fun quizDao(): QuizDataSource = _quizDao.value

  // Room 2.4 keeps this protected; the open-helper delegate calls it from its own package.
  public override fun internalInitInvalidationTracker(db: SupportSQLiteDatabase) = super.internalInitInvalidationTracker(db)

  companion object {
    // The open-helper delegate lives in another package and cannot reach the protected mCallbacks
    // and mDatabase fields, so these static helpers expose them; getCallbacks returns null when
    // none were registered.
    @JvmStatic
    fun getCallbacks(database: QuizPtDatabase_Impl): List<RoomDatabase.Callback>? = database.mCallbacks

    @JvmStatic
    fun setDatabase(database: QuizPtDatabase_Impl, db: SupportSQLiteDatabase) {
      database.mDatabase = db
    }
  }
}
