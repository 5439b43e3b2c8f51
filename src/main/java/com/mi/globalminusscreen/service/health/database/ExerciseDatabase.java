/*
 * Room database at schema version 2 that exposes three DAOs and one process-wide instance, built
 * on the first request under the class lock with the version 1 to 2 migration registered.
 */
package com.mi.globalminusscreen.service.health.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.Room;

import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryMigration;

import app.bridge.DispatchHolder;
import app.bridge.ListenerAdapter;
import app.bridge.MultiTypeHolder;

@Database(
        version = 2,
        exportSchema = true,
        autoMigrations = {
        },
        views = {
        }
)
public abstract class ExerciseDatabase extends RoomDatabase {

    public static ExerciseDatabase instance;

    // Covers the step from version 1 to version 2, the current schema version.
    public static final HistoryMigration migration = new HistoryMigration(1, 2,
            6);

    public abstract ListenerAdapter getGoalDao();

    public abstract DispatchHolder getStepDao();

    public abstract MultiTypeHolder getDetailDao();

    // The first context passed builds the database named "exercise"; contexts passed once the
    // instance exists are ignored.
    public static ExerciseDatabase getInstance(Context context) {
        synchronized (ExerciseDatabase.class) {
            if (instance == null) {
                RoomDatabase.Builder<ExerciseDatabase> builder =
                        Room.databaseBuilder(context, ExerciseDatabase.class, "exercise");
                builder.addMigrations(migration);
                instance = builder.build();
            }
        }
        return instance;
    }
}
