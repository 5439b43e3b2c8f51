package com.mi.globalminusscreen.database.repository

import android.content.Context
import android.support.v4.media.d_2
import androidx.annotation.NonNull
import androidx.room.g_2
import androidx.room.n0_2
import androidx.room.t0_2
import androidx.room.t_2
import androidx.room.u0_2
import androidx.room.util.b_2
import androidx.room.util.j_2
import androidx.room.util.m_2
import androidx.room.v0_2
import com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao
import com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao_Impl
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import app.crash.c_2
import l1.a_2

/**
 * Implementation of PaAIDataBase over the single table t_ai_entity_widget_info. Every method pairs
 * MethodRecorder.i with MethodRecorder.o under the same number on each exit path, including thrown
 * exceptions.
 */
class PaAIDataBase_Impl : PaAIDataBase() {
    /**
     * Volatile so the unlocked null check in widgetAIAssistantInfoDao sees a DAO that another
     * thread set inside the lock.
     */
    @Volatile
    private var _widgetAIAssistantInfoDao: WidgetAIAssistantInfoDao? = null

    override fun clearAllTables() {
        MethodRecorder.i(15914)
        // This method writes, so a call from the main thread is rejected before any work starts.
        super.assertNotMainThread()
        val db: a_2 = super.getOpenHelper().getWritableDatabase()
        try {
            super.beginTransaction()
            db.execSQL("DELETE FROM `t_ai_entity_widget_info`")
            super.setTransactionSuccessful()
        } finally {
            // The transaction ends in finally, so it closes even if the DELETE throws. It must end
            // before the VACUUM below, because SQLite refuses VACUUM inside an open transaction.
            super.endTransaction()
            if (!d_2.B(db, "PRAGMA wal_checkpoint(FULL)")) {
                db.execSQL("VACUUM")
            }
            MethodRecorder.o(15914)
        }
    }

    /**
     * Maps each DAO class to the type converters it needs. WidgetAIAssistantInfoDao is the only
     * entry.
     */
    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        MethodRecorder.i(15915)
        val map = HashMap<Class<*>, List<Class<*>>>()
        val converter = WidgetAIAssistantInfoDao_Impl.getRequiredConverters()
        map.put(WidgetAIAssistantInfoDao::class.java, converter)
        MethodRecorder.o(15915)
        return map
    }

    override fun getAutoMigrations(@NonNull autoMigrationSpecsMap: Map<Class<Any?>, Any?>): List<j1.a_2> {
        MethodRecorder.i(15917)
        // No auto-migrations are declared, so this is always an empty list, matching the empty
        // spec set below.
        val migrations = Arrays.asList(*emptyArray<j1.a_2>())
        MethodRecorder.o(15917)
        return migrations
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<Any?>> {
        MethodRecorder.i(15916)
        val specs = HashSet<Class<Any?>>()
        MethodRecorder.o(15916)
        return specs
    }

    public override fun createInvalidationTracker(): t_2 {
        MethodRecorder.i(15913)
        // Both maps are empty because the table has no shadow tables and no views read from it.
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, MutableSet<String>>(0)
        // t_ai_entity_widget_info is the only table name given to the tracker.
        val tracker = t_2(
            this,
            shadowTablesMap,
            viewTables,
            "t_ai_entity_widget_info"
        )
        MethodRecorder.o(15913)
        return tracker
    }

    public override fun createOpenHelper(config: g_2): l1.d_2 {
        MethodRecorder.i(15912)
        val helper = v0_2(config, object : t0_2(1) {
            override fun createAllTables(db: a_2) {
                MethodRecorder.i(15876)
                // Column names, types and NOT NULL flags here must agree with the entries built in
                // onValidateSchema, or validation fails on a freshly created database.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `t_ai_entity_widget_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originWidgetId` INTEGER NOT NULL, `implUniqueCode` TEXT, `cellX` INTEGER NOT NULL, `cellY` INTEGER NOT NULL, `spanX` INTEGER NOT NULL, `spanY` INTEGER NOT NULL, `lightPreviewUrl` TEXT, `darkPreviewUrl` TEXT, `title` TEXT, `appDownloadUrl` TEXT, `itemType` INTEGER NOT NULL, `status` INTEGER NOT NULL, `user` INTEGER NOT NULL, `appPackageName` TEXT, `appName` TEXT, `appVersionCode` INTEGER NOT NULL, `appIconUrl` TEXT, `appWidgetId` INTEGER NOT NULL, `provider` TEXT, `maMlTag` TEXT, `productId` TEXT, `versionCode` INTEGER NOT NULL, `mtzSizeInKb` INTEGER NOT NULL, `maMlDownloadUrl` TEXT, `defaultSource` INTEGER NOT NULL, `extension` TEXT, `stackId` INTEGER NOT NULL, `orderInStack` INTEGER NOT NULL, `stackSource` INTEGER NOT NULL)"
                )
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
                )
                // This hash is the same literal passed as the first hash at the end of this call,
                // so a schema change must update both. INSERT OR REPLACE with the fixed id 42
                // keeps exactly one row however often this runs.
                db.execSQL(
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '879c1fd508e7e2e93d92940ae54bd6d7')"
                )
                MethodRecorder.o(15876)
            }

            override fun dropAllTables(db: a_2) {
                MethodRecorder.i(15877)
                // The table is dropped first, then each callback is told of the destructive
                // migration in list order. The list size is read once before the loop.
                db.execSQL("DROP TABLE IF EXISTS `t_ai_entity_widget_info`")
                val callbacks = this@PaAIDataBase_Impl.mCallbacks
                if (callbacks != null) {
                    val size: Int = callbacks.size
                    var i = 0
                    while (i < size) {
                        (callbacks.get(i) as n0_2).onDestructiveMigration(db)
                        ++i
                    }
                }
                MethodRecorder.o(15877)
            }

            override fun onCreate(db: a_2) {
                MethodRecorder.i(15878)
                val callbacks = this@PaAIDataBase_Impl.mCallbacks
                if (callbacks != null) {
                    val size: Int = callbacks.size
                    var i = 0
                    while (i < size) {
                        (callbacks.get(i) as n0_2).onCreate(db)
                        ++i
                    }
                }
                MethodRecorder.o(15878)
            }

            override fun onOpen(db: a_2) {
                MethodRecorder.i(15879)
                // mDatabase and the invalidation tracker are set before any callback's onOpen
                // runs, so callbacks already see them.
                this@PaAIDataBase_Impl.mDatabase = db
                this@PaAIDataBase_Impl.internalInitInvalidationTracker(db)
                val callbacks = this@PaAIDataBase_Impl.mCallbacks
                if (callbacks != null) {
                    val size: Int = callbacks.size
                    var i = 0
                    while (i < size) {
                        (callbacks.get(i) as n0_2).onOpen(db)
                        ++i
                    }
                }
                MethodRecorder.o(15879)
            }

            override fun onPreMigrate(db: a_2) {
                MethodRecorder.i(15880)
                b_2.b(db)
                MethodRecorder.o(15880)
            }

            override fun onPostMigrate(db: a_2) {
                MethodRecorder.i(15881)
                MethodRecorder.o(15881)
            }

            override fun onValidateSchema(db: a_2): u0_2 {
                MethodRecorder.i(15882)
                // Capacity 30 matches the 30 columns of the CREATE TABLE. In each j_2 the boolean
                // is true for NOT NULL columns such as cellX and false for nullable TEXT columns
                // such as title. The first argument is 1 only for id, the primary key.
                val columns = HashMap<String, j_2>(30)
                columns.put("id", j_2(1, "id", "INTEGER", null, true, 1))
                columns.put("originWidgetId", j_2(0, "originWidgetId", "INTEGER", null, true, 1))
                columns.put("implUniqueCode", j_2(0, "implUniqueCode", "TEXT", null, false, 1))
                columns.put("cellX", j_2(0, "cellX", "INTEGER", null, true, 1))
                columns.put("cellY", j_2(0, "cellY", "INTEGER", null, true, 1))
                columns.put("spanX", j_2(0, "spanX", "INTEGER", null, true, 1))
                columns.put("spanY", j_2(0, "spanY", "INTEGER", null, true, 1))
                columns.put("lightPreviewUrl", j_2(0, "lightPreviewUrl", "TEXT", null, false, 1))
                columns.put("darkPreviewUrl", j_2(0, "darkPreviewUrl", "TEXT", null, false, 1))
                columns.put("title", j_2(0, "title", "TEXT", null, false, 1))
                columns.put("appDownloadUrl", j_2(0, "appDownloadUrl", "TEXT", null, false, 1))
                columns.put("itemType", j_2(0, "itemType", "INTEGER", null, true, 1))
                columns.put("status", j_2(0, "status", "INTEGER", null, true, 1))
                columns.put("user", j_2(0, "user", "INTEGER", null, true, 1))
                columns.put("appPackageName", j_2(0, "appPackageName", "TEXT", null, false, 1))
                columns.put("appName", j_2(0, "appName", "TEXT", null, false, 1))
                columns.put("appVersionCode", j_2(0, "appVersionCode", "INTEGER", null, true, 1))
                columns.put("appIconUrl", j_2(0, "appIconUrl", "TEXT", null, false, 1))
                columns.put("appWidgetId", j_2(0, "appWidgetId", "INTEGER", null, true, 1))
                columns.put("provider", j_2(0, "provider", "TEXT", null, false, 1))
                columns.put("maMlTag", j_2(0, "maMlTag", "TEXT", null, false, 1))
                columns.put("productId", j_2(0, "productId", "TEXT", null, false, 1))
                columns.put("versionCode", j_2(0, "versionCode", "INTEGER", null, true, 1))
                columns.put("mtzSizeInKb", j_2(0, "mtzSizeInKb", "INTEGER", null, true, 1))
                columns.put("maMlDownloadUrl", j_2(0, "maMlDownloadUrl", "TEXT", null, false, 1))
                columns.put("defaultSource", j_2(0, "defaultSource", "INTEGER", null, true, 1))
                columns.put("extension", j_2(0, "extension", "TEXT", null, false, 1))
                columns.put("stackId", j_2(0, "stackId", "INTEGER", null, true, 1))
                columns.put("orderInStack", j_2(0, "orderInStack", "INTEGER", null, true, 1))
                // stackSource, the 30th column, goes to d_2.w together with the map instead of
                // being put directly. The result is used as the foreign-key argument.
                val foreignKeys = d_2.w(
                    columns,
                    "stackSource",
                    j_2(0, "stackSource", "INTEGER", null, true, 1),
                    0
                )
                // The table has no indices, so the expected index set is empty.
                val indices = HashSet<Nothing>(0)
                val expected =
                    m_2("t_ai_entity_widget_info", columns, foreignKeys, indices)
                // Reads the table's actual shape from the open database. Any difference from the
                // expected shape fails validation, with a message showing both.
                val existing = m_2.a(db, "t_ai_entity_widget_info")
                if (!expected.equals(existing)) {
                    val result = u0_2(
                        false, d_2.n(
                            "t_ai_entity_widget_info(com.mi.globalminusscreen.database.entity.WidgetInfoAIEntity).\n Expected:\n",
                            expected, "\n Found:\n", existing
                        )
                    )
                    MethodRecorder.o(15882)
                    return result
                } else {
                    val result = u0_2(true, null)
                    MethodRecorder.o(15882)
                    return result
                }
            }
        }, "879c1fd508e7e2e93d92940ae54bd6d7", "50b10a92c0f0f2bf5811b9590981c4dd")
        val context: Context = config.a
        val configuration = c_2(context, config.b, helper, false, false)
        val openHelper = config.c.k(configuration)
        MethodRecorder.o(15912)
        return openHelper
    }

    override fun widgetAIAssistantInfoDao(): WidgetAIAssistantInfoDao {
        MethodRecorder.i(15918)
        // The unlocked read skips the lock once the DAO exists. The second check inside the lock
        // keeps two threads from each building one, so a single DAO serves this database.
        if (this._widgetAIAssistantInfoDao != null) {
            val dao = this._widgetAIAssistantInfoDao as WidgetAIAssistantInfoDao
            MethodRecorder.o(15918)
            return dao
        } else {
            val dao = try {
                synchronized(this) {
                    if (this._widgetAIAssistantInfoDao == null) {
                        this._widgetAIAssistantInfoDao =
                            WidgetAIAssistantInfoDao_Impl(this)
                    }
                    this._widgetAIAssistantInfoDao as WidgetAIAssistantInfoDao
                }
            } catch (e: Throwable) {
                MethodRecorder.o(15918)
                throw e
            }
            MethodRecorder.o(15918)
            return dao
        }
    }
}
