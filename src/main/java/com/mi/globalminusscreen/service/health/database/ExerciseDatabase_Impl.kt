/*
 * Builds a Room database over the step_detail and goal tables. Room's setup calls createOpenHelper
 * and createInvalidationTracker, and the three DAO getters then hand out one cached DAO each,
 * created on first use with this database passed in. Each method brackets its body with
 * MethodRecorder.i and MethodRecorder.o using a matching number.
 */
package com.mi.globalminusscreen.service.health.database

import android.support.v4.media.d_2
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.callback3.CallbackAdapter
import app.common3.CommonUtils
import app.callback3.ImageStreamDecoder
import app.callback3.TaggedDispatcher
import app.crash.ApkInfo
import app.database.migration.RoomOpenDelegate
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

class ExerciseDatabase_Impl : ExerciseDatabase() {
    @Volatile
    private var stepDetailDao: ImageStreamDecoder? = null

    @Volatile
    private var goalDao: TaggedDispatcher? = null

    @Volatile
    private var stepDailyDao: CallbackAdapter? = null

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        MethodRecorder.i(10786)
        // The factory builds the helper from the context, the database name and a RoomOpenHelper,
        // which compares the two hash strings with the one stored in the database file to detect a
        // schema that does not match this code.
        val _openHelper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(
            ApkInfo(
                config.context,
                config.name,
                RoomOpenHelper(
                    config,
                    RoomOpenDelegate(this, 4),
                    "6a437b04b105e0eb37166074279fabb9",
                    "0b09cfab15b3fe2b44d0ff359632c241"
                ),
                false,
                false
            )
        )
        MethodRecorder.o(10786)
        return _openHelper
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        MethodRecorder.i(10787)
        // The empty maps mean there are no shadow tables or views, so only changes to step_detail
        // and goal notify observers.
        val _tracker = InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "step_detail", "goal")
        MethodRecorder.o(10787)
        return _tracker
    }

    override fun clearAllTables() {
        MethodRecorder.i(10788)
        // Room throws here on the main thread unless main-thread queries were allowed, because the
        // deletes below block on disk I/O.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.getOpenHelper().getWritableDatabase()
        try {
            // Both deletes share one transaction: if either throws, setTransactionSuccessful is
            // skipped and endTransaction rolls both back.
            super.beginTransaction()
            _db.execSQL("DELETE FROM `step_detail`")
            _db.execSQL("DELETE FROM `goal`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            if (!d_2.B(_db, "PRAGMA wal_checkpoint(FULL)")) {
                _db.execSQL("VACUUM")
            }
            MethodRecorder.o(10788)
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        MethodRecorder.i(10789)
        // Every DAO class and CommonUtils maps to an empty list, so none of them needs a type
        // converter.
        val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
        MethodRecorder.i(10828)
        val _stepDetailConverters: List<Class<*>> = Collections.emptyList()
        MethodRecorder.o(10828)
        _typeConvertersMap.put(ImageStreamDecoder::class.java, _stepDetailConverters)
        MethodRecorder.i(10834)
        val _goalConverters: List<Class<*>> = Collections.emptyList()
        MethodRecorder.o(10834)
        _typeConvertersMap.put(TaggedDispatcher::class.java, _goalConverters)
        MethodRecorder.i(10749)
        val _commonConverters: List<Class<*>> = Collections.emptyList()
        MethodRecorder.o(10749)
        _typeConvertersMap.put(CommonUtils::class.java, _commonConverters)
        MethodRecorder.i(10746)
        val _stepDailyConverters: List<Class<*>> = Collections.emptyList()
        MethodRecorder.o(10746)
        _typeConvertersMap.put(CallbackAdapter::class.java, _stepDailyConverters)
        MethodRecorder.o(10789)
        return _typeConvertersMap
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        MethodRecorder.i(10790)
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
        MethodRecorder.o(10790)
        return _autoMigrationSpecsSet
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        MethodRecorder.i(10791)
        // Arrays.asList over an empty array gives a fixed-size list, so adding a migration to the
        // result throws UnsupportedOperationException.
        val _autoMigrations: MutableList<Migration> = Arrays.asList(*arrayOf<Migration>())
        MethodRecorder.o(10791)
        return _autoMigrations
    }

    // DAOs are created lazily with double-checked locking.
    override fun getGoalDao(): ImageStreamDecoder {
        MethodRecorder.i(10792)
        try {
            val _result: ImageStreamDecoder
            // The fast path reads the volatile field without locking. The second null check inside
            // synchronized(this), a lock all three getters share, keeps two racing threads from
            // each creating a DAO.
            if (this.stepDetailDao != null) {
                _result = this.stepDetailDao!!
            } else {
                synchronized(this) {
                    if (this.stepDetailDao == null) {
                        this.stepDetailDao = ImageStreamDecoder(this)
                    }
                    _result = this.stepDetailDao!!
                }
            }
            return _result
        } finally {
            // finally makes MethodRecorder.o run on every exit, including an exception thrown by
            // the DAO constructor.
            MethodRecorder.o(10792)
        }
    }

    override fun getStepDao(): TaggedDispatcher {
        MethodRecorder.i(10793)
        try {
            val _result: TaggedDispatcher
            if (this.goalDao != null) {
                _result = this.goalDao!!
            } else {
                synchronized(this) {
                    if (this.goalDao == null) {
                        this.goalDao = TaggedDispatcher(this, 0)
                    }
                    _result = this.goalDao!!
                }
            }
            return _result
        } finally {
            MethodRecorder.o(10793)
        }
    }

    override fun getExerciseDao(): CallbackAdapter {
        MethodRecorder.i(10795)
        try {
            val _result: CallbackAdapter
            if (this.stepDailyDao != null) {
                _result = this.stepDailyDao!!
            } else {
                synchronized(this) {
                    if (this.stepDailyDao == null) {
                        // The DAO is created at most once, and later calls on any thread return
                        // this same instance.
                        this.stepDailyDao = CallbackAdapter(this)
                    }
                    _result = this.stepDailyDao!!
                }
            }
            return _result
        } finally {
            MethodRecorder.o(10795)
        }
    }
}
