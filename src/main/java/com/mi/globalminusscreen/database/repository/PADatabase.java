/*
 * Room database over the file pa_db.db, at schema version 4, with picker stream, widget info and
 * stack cache tables. getInstance builds it once, using double-checked locking on a volatile
 * field. It registers three migrations, so a stored version 1, 2 or 3 is upgraded one step at a
 * time, while a downgrade wipes the database. Callers reach the tables only through the abstract
 * DAO getters that Room implements.
 */
package com.mi.globalminusscreen.database.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.mi.globalminusscreen.database.DBUpgradeHelper;
import com.mi.globalminusscreen.database.dao.StackLocalCacheDao;
import com.mi.globalminusscreen.database.dao.WidgetInfoDao;
import com.mi.globalminusscreen.database.dao.picker.PickerStreamDao;
import com.mi.globalminusscreen.database.entity.StackLocalCacheD0;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.database.entity.picker.PickerStreamEntity;
import com.miui.ixnefen.block.core.MethodRecorder;

@Database(entities = {PickerStreamEntity.class, WidgetInfoEntity.class, StackLocalCacheD0.class}, version = 4)
public abstract class PADatabase extends RoomDatabase {
    // Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
    // built instance.
    private volatile static PADatabase sInstance;

    // The context is used only on the first successful call; later calls return the same instance
    // whatever context they pass.
    public static PADatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PADatabase.class) {
                if (sInstance == null) {
                    RoomDatabase.Builder<PADatabase> builder =
                            Room.databaseBuilder(context, PADatabase.class, "pa_db.db");
                    // Room chains these steps, so a version 2 file runs MIGRATION_2_3 and then
                    // MIGRATION_3_4. An upgrade with no registered path has no destructive
                    // fallback, because only downgrades fall back.
                    builder.addMigrations(MIGRATION_1_2);
                    builder.addMigrations(MIGRATION_2_3);
                    builder.addMigrations(MIGRATION_3_4);
                    // Opening a file whose version is above 4 drops and recreates every table, so
                    // all stored data is lost.
                    builder.fallbackToDestructiveMigrationOnDowngrade();
                    sInstance = builder.build();
                }
            }
        }

        return sInstance;
    }

    // version1数据库的升级支持
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            MethodRecorder.i(10241);
            //增加需要的字段
            database.execSQL("ALTER TABLE t_entity_widget_info ADD COLUMN extension TEXT");
            MethodRecorder.o(10241);
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            MethodRecorder.i(10242);
            // The schema change from version 2 to 3 is delegated entirely to DBUpgradeHelper.
            DBUpgradeHelper.migrate2_3(database);
            MethodRecorder.o(10242);
        }
    };
    
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            MethodRecorder.i(10256);
            // NOT NULL columns added to a table that already has rows need a default, so every old
            // widget row gets -1 for stackId, orderInStack and stackSource.
            database.execSQL("ALTER TABLE t_entity_widget_info ADD COLUMN stackId INTEGER NOT NULL default -1");
            database.execSQL("ALTER TABLE t_entity_widget_info ADD COLUMN orderInStack INTEGER NOT NULL default -1");
            database.execSQL("ALTER TABLE t_entity_widget_info ADD COLUMN stackSource INTEGER NOT NULL default -1");
            // This table's definition must match what Room expects for StackLocalCacheD0, or
            // Room's schema check after the migration fails; IF NOT EXISTS lets the step run when
            // the table is already present.
            database.execSQL("CREATE TABLE IF NOT EXISTS `stack_local_caches` (`stack_id` INTEGER PRIMARY KEY NOT NULL, `stack_order_record` TEXT NOT NULL)");
            MethodRecorder.o(10256);
        }
    };

    // Room generates these DAO implementations; each getter works against this same database
    // instance.
    public abstract WidgetInfoDao widgetInfoDao();

    public abstract PickerStreamDao getPickerStreamDao();
    public abstract StackLocalCacheDao getStackLocalCacheDao();
}
