/*
 * Room database implementation that builds the SQLite open helper, registers three tables for
 * invalidation tracking, and hands out DAOs that are created lazily. createOpenHelper wraps an
 * OpenHelperDelegate in a RoomOpenHelper together with two hash strings, then has the configured
 * factory build the helper. clearAllTables empties all three tables in one transaction and then
 * compacts the file. Each DAO getter returns the same instance on every call for a given database
 * object, because its lazy holder caches the value.
 */
package com.mi.globalminusscreen.valvalor.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.miui.ixnefen.block.core.MethodRecorder
import database.OpenHelperDelegate
import java.util.Arrays
import java.util.Collections

@Suppress("DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class ValvaLorDatabase_Impl : ValvaLorDatabase() {
  /**
   * Default Kotlin lazy is synchronized, so concurrent first calls to the getter still create a
   * single FragmentDao.
   */
  private val _superTaskDao: Lazy<FragmentDao> = lazy {
    FragmentDao(this)
  }

  private val _headerDao: Lazy<DatabaseWrapper> = lazy {
    DatabaseWrapper(this)
  }

  private val _fragmentDao: Lazy<ReferenceHolder> = lazy {
    ReferenceHolder(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    MethodRecorder.i(1480)
    // Room compares the schema identity stored in the file against these hash strings when the
    // database opens.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, OpenHelperDelegate(this), "5d8c2acc98afe7b20545ddefe0bb0d0f", "cae4603ff90694ac60fde3f64707abf8")
    val _helperConfiguration: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context,
        config.name, _openCallback, false, false)
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_helperConfiguration)
    MethodRecorder.o(1480)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    MethodRecorder.i(1481)
    // The shadow-table and view maps are empty, and only these three table names are observed, so
    // writes to SuperTask, Header or Fragment trigger change notifications.
    val _tracker = InvalidationTracker(this, HashMap(0),
        HashMap(0), "SuperTask", "Header", "Fragment")
    MethodRecorder.o(1481)
    return _tracker
  }

  public override fun clearAllTables() {
    MethodRecorder.i(1482)
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      // Deferring foreign key checks until commit lets the three tables be deleted in any order
      // without intermediate constraint failures.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      _db.execSQL("DELETE FROM `SuperTask`")
      _db.execSQL("DELETE FROM `Header`")
      _db.execSQL("DELETE FROM `Fragment`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // This runs in finally, so the WAL is checkpointed into the main file even when a delete
      // throws.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite rejects VACUUM inside a transaction, so it is skipped when this call is nested in
      // an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
      MethodRecorder.o(1482)
    }
  }

  protected override fun getRequiredTypeConverters(): MutableMap<Class<*>, MutableList<Class<*>>>
      {
    MethodRecorder.i(1483)
    // Each DAO class maps to an empty list, meaning none of them needs a type converter.
    val _typeConvertersMap: HashMap<Class<*>, MutableList<Class<*>>> = HashMap()
    MethodRecorder.i(1523)
    val _referenceHolderConverters: MutableList<Class<*>> = Collections.emptyList()
    MethodRecorder.o(1523)
    _typeConvertersMap.put(ReferenceHolder::class.java, _referenceHolderConverters)
    MethodRecorder.i(1501)
    val _databaseWrapperConverters: MutableList<Class<*>> = Collections.emptyList()
    MethodRecorder.o(1501)
    _typeConvertersMap.put(DatabaseWrapper::class.java,
        _databaseWrapperConverters)
    MethodRecorder.i(1478)
    val _fragmentDaoConverters: MutableList<Class<*>> = Collections.emptyList()
    MethodRecorder.o(1478)
    _typeConvertersMap.put(FragmentDao::class.java,
        _fragmentDaoConverters)
    MethodRecorder.o(1483)
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs or auto-migrations are declared, so this method and the next both
   * return empty collections.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    MethodRecorder.i(1484)
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    MethodRecorder.o(1484)
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    MethodRecorder.i(1485)
    val _autoMigrations: List<Migration> = Arrays.asList<Migration>()
    MethodRecorder.o(1485)
    return _autoMigrations
  }

  public override fun getSuperTaskDao(): FragmentDao {
    MethodRecorder.i(1488)
    val _dao = _superTaskDao.value
    MethodRecorder.o(1488)
    return _dao
  }

  public override fun getHeaderDao(): DatabaseWrapper {
    MethodRecorder.i(1487)
    val _dao = _headerDao.value
    MethodRecorder.o(1487)
    return _dao
  }

  public override fun getFragmentDao(): ReferenceHolder {
    MethodRecorder.i(1486)
    val _dao = _fragmentDao.value
    MethodRecorder.o(1486)
    return _dao
  }
}
