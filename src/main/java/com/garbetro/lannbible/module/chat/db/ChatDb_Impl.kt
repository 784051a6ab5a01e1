/*
 * Implements ChatDb on Room over the session and chat tables. createOpenHelper wraps
 * ChatDbOpenDelegate, given this instance, in a RoomOpenHelper so the delegate can reach callbacks
 * and attach; the invalidation tracker watches both tables, and clearAllTables empties them
 * together before possibly compacting the file.
 */
package com.garbetro.lannbible.module.chat.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import delegate.ChatDbOpenDelegate
import app.util3.AppHelpers
import app.util2.AppUtils

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ChatDb_Impl : ChatDb() {
  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The RoomOpenHelper becomes the helper's callback, so creating, opening or migrating the file
    // goes through the delegate.
    val _openCallback = RoomOpenHelper(config, ChatDbOpenDelegate(this),
        "7231d505019477fd8f8c9c8c6584268b", "7f6a6813cfc48704c51e347ca455a9ad")
    val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap = HashMap<String, String>(0)
    val _viewTables = HashMap<String, Set<String>>(0)
    // These names must match the entity table names, such as chat on ChatDbItem; the empty maps
    // mean no shadow tables and no views.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "session","chat")
  }

  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db = super.getOpenHelper().getWritableDatabase()
    try {
      // Both deletes share one transaction: if either throws, setTransactionSuccessful is skipped
      // and endTransaction rolls both back.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `session`")
      _db.execSQL("DELETE FROM `chat`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs after endTransaction, even when a delete failed, since VACUUM cannot run inside a
      // transaction; VACUUM happens only when this helper returns false.
      if (!AppHelpers.checkInTransaction(_db, "PRAGMA wal_checkpoint(FULL)")) {
        _db.execSQL("VACUUM")
      }
    }
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(AppUtils::class.java, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations = mutableListOf<Migration>()
    return _autoMigrations
  }

  // The open delegate reaches RoomDatabase's protected members through these.
  internal val callbacks: List<androidx.room.RoomDatabase.Callback>? get() = mCallbacks

  /**
   * Stores the opened database in mDatabase and initialises the invalidation tracker on that same
   * connection.
   */
  internal fun attach(db: androidx.sqlite.db.SupportSQLiteDatabase) {
    mDatabase = db
    internalInitInvalidationTracker(db)
  }
}
