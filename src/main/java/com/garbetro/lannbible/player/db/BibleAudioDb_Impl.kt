/*
 * Wraps a Room database around the single audio_item table. createOpenHelper hands schema creation
 * and opening to AudioDbOpenDelegate, the invalidation tracker reports changes to audio_item, and
 * audioDao serves one RoomDaoImpl built on first use. The companion functions and the public
 * internalInitInvalidationTracker expose RoomDatabase's protected callback list, database handle
 * and tracker setup to code outside the class.
 */
package com.garbetro.lannbible.player.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import app.audiodb.AudioDbOpenDelegate
import app.audiodb.SheetStateStore
import app.dao.RoomDaoImpl
import app.util3.AppHelpers
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class BibleAudioDb_Impl : BibleAudioDb() {
  /**
   * Built on the first audioDao call and reused afterwards; the default lazy mode synchronizes, so
   * concurrent first calls still yield one instance.
   */
  private val _audioItemDao: Lazy<RoomDaoImpl> = lazy {
    RoomDaoImpl(this)
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // RoomOpenHelper receives the delegate and Room's identity and legacy hash strings, which it
    // compares with the schema recorded in the file on open.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, AudioDbOpenDelegate(this),
        "dfeaf7fbf77b47815544dbcf80af0b50", "857859bb52a1b8eb83be30d88bb6e460")
    val _helperConfiguration: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_helperConfiguration)
    return _helper
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "audio_item")
  }

  public override fun clearAllTables() {
    // Room throws here on the main thread unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.getOpenHelper().getWritableDatabase()
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `audio_item`")
      super.setTransactionSuccessful()
    } finally {
      // Runs even when the DELETE throws; if setTransactionSuccessful was not reached, the delete
      // rolls back and every row stays.
      super.endTransaction()
      if (!AppHelpers.checkInTransaction(_db, "PRAGMA wal_checkpoint(FULL)")) {
        _db.execSQL("VACUUM")
      }
    }
  }

  public override
      fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
        List<Class<*>>>()
    // The DAO class maps to an empty list, so no converter instances have to be supplied when
    // building the database.
    _typeConvertersMap.put(SheetStateStore::class.java, Collections.emptyList<Class<*>>())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out
        AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun audioDao(): SheetStateStore = _audioItemDao.value

  // Room 2.4 keeps this protected; the open-helper delegate calls it from outside.
  public override fun internalInitInvalidationTracker(db: SupportSQLiteDatabase) = super.internalInitInvalidationTracker(db)

  /**
   * getCallbacks, getCallbackList and getCallbackItems all return the same mCallbacks list, which
   * may be null.
   */
  companion object {
    // The open-helper delegate reaches RoomDatabase's protected fields through these.
    @JvmStatic
    fun getCallbacks(db: BibleAudioDb_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

    @JvmStatic
    fun getCallbackList(db: BibleAudioDb_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

    @JvmStatic
    fun getCallbackItems(db: BibleAudioDb_Impl): List<RoomDatabase.Callback>? = db.mCallbacks

    @JvmStatic
    fun setDatabase(db: BibleAudioDb_Impl, database: SupportSQLiteDatabase) {
      db.mDatabase = database
    }
  }
}
