/*
 * A Room database holding the two tables operation_quiz_info and operation_config, built like the
 * quiz database but with QuizOperationOpenHelperDelegate. The open helper, invalidation tracker
 * and table clearing all work against those two tables. getOperationDao returns one
 * QuizOperationDao, made on first use. The companion lets the delegate read the callback list and
 * set mDatabase.
 */
package com.garbetro.lannbible.quiz.operation

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import quizoperation.QuizOperationDao
import app.quiz.operation.QuizOperationOpenHelperDelegate

@Suppress("CanBeParameter", "deprecation")
class QuizOperationDatabase_Impl : QuizOperationDatabase() {
  /**
   * Built on the first getOperationDao() call and reused after that; the synchronized lazy stops
   * two threads from each making their own DAO.
   */
  private val _operationDao: Lazy<QuizOperationDao> = lazy {
    QuizOperationDao(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // RoomOpenHelper checks the two schema hash strings against the opened file before it hands
    // control to the delegate's create, open or migrate steps.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, QuizOperationOpenHelperDelegate(this), "ee45384fc507f2da3f099eaf3b551239", "202457368a363cc58e9a0d107085aabc")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // A write to either table, such as inserting quiz rows or updating the config row, invalidates
    // observers registered on that table name.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "operation_quiz_info",
        "operation_config")
  }

  public override fun clearAllTables() {
    // Fails fast on the main thread unless main-thread queries were allowed, because the deletes
    // and VACUUM block on disk.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.getOpenHelper().getWritableDatabase()
    try {
      super.beginTransaction()
      // Both deletes share one transaction: if clearing operation_config throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the quiz rows too, so
      // the tables are never left half cleared.
      _db.execSQL("DELETE FROM `operation_quiz_info`")
      _db.execSQL("DELETE FROM `operation_config`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Checkpointing after the transaction has ended flushes the WAL so the VACUUM works on the
      // complete main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside an open transaction, so the check skips it when a caller's outer
      // transaction is still active.
      if (!_db.inTransaction()) {
        // Reached only outside a transaction.
        _db.execSQL("VACUUM")
      }
    }
  }

  public override fun getAutoMigrations(autoMigrationSpecsMap: Map<Class<out AutoMigrationSpec?>, AutoMigrationSpec?>):
      List<Migration> {
    // This schema defines no auto-migrations.
    return ArrayList<Migration>()
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec?>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec?>> =
        HashSet<Class<out AutoMigrationSpec?>>()
    return _autoMigrationSpecsSet
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // QuizOperationDao is mapped to an empty list, meaning it declares no type converters for Room
    // to supply.
    _typeConvertersMap.put(QuizOperationDao::class.java, emptyList<Class<*>>())
    return _typeConvertersMap
  }

  public override fun getOperationDao(): QuizOperationDao = _operationDao.value

  // Room 2.4 keeps this protected; the open-helper delegate calls it from its own package.
  public override fun internalInitInvalidationTracker(db: SupportSQLiteDatabase) = super.internalInitInvalidationTracker(db)

  companion object {
    // The delegate sits outside this package and cannot reach the protected mCallbacks and
    // mDatabase fields, so these statics act as its bridge to them.
    @JvmStatic
    fun getCallbacks(database: QuizOperationDatabase_Impl): List<RoomDatabase.Callback>? = database.mCallbacks

    @JvmStatic
    fun setDatabase(database: QuizOperationDatabase_Impl, db: SupportSQLiteDatabase) {
      database.mDatabase = db
    }
  }
}
