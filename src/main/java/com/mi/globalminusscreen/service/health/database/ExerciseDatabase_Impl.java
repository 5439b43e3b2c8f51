/*
 * Concrete Room database behind ExerciseDatabase. It tracks changes to the "step_detail" and
 * "goal" tables, hands schema opening to a DatabaseSchemaDelegate, and creates each DAO lazily,
 * once per database, by double-checked locking on a volatile field. It declares no type
 * converters, auto-migration specs or auto-migrations, so schema upgrades depend on the manual
 * migration. Every method pairs MethodRecorder.i and o with the same number, and each DAO getter
 * calls o on every exit, including a rethrow.
 */
package com.mi.globalminusscreen.service.health.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import com.mi.ai.search.business.answers.database.DatabaseSchemaDelegate;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.bridge.CommonUtils;
import app.bridge.DispatchHolder;
import app.bridge.ListenerAdapter;
import app.bridge.MultiTypeHolder;

public final class ExerciseDatabase_Impl extends ExerciseDatabase {
    /**
     * Volatile so the lock-free first read in the getter sees a fully built DAO; the step and
     * detail DAO fields follow the same pattern.
     */
    public volatile ListenerAdapter _goalDao;

    public volatile DispatchHolder _stepDao;

    public volatile MultiTypeHolder _detailDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        MethodRecorder.i(11197);
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views are passed, in line with the empty views list on the @Database
        // annotation.
        InvalidationTracker invalidationTracker = new InvalidationTracker(this, shadowTablesMap, _viewTables, "step_detail", "goal");
        MethodRecorder.o(11197);
        return invalidationTracker;
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        MethodRecorder.i(11196);
        DatabaseSchemaDelegate databaseSchemaDelegate = new DatabaseSchemaDelegate(this);
        MethodRecorder.o(11196);
        return databaseSchemaDelegate;
    }

    @Override
    public final ListenerAdapter getGoalDao() {
        MethodRecorder.i(11205);
        // Fast path: once set, the DAO is returned without taking the lock.
        if (_goalDao != null) {
            ListenerAdapter _d = _goalDao;
            MethodRecorder.o(11205);
            return _d;
        }
        ListenerAdapter _d1;
        try {
            synchronized (this) {
                // Checked again inside the lock so two threads that both passed the first check
                // still share one instance.
                if (_goalDao == null) {
                    _goalDao = new ListenerAdapter(this, 0);
                }
                _d1 = _goalDao;
            }
        } catch (Throwable throwable) {
            MethodRecorder.o(11205);
            throw throwable;
        }
        MethodRecorder.o(11205);
        return _d1;
    }

    @Override
    public final DispatchHolder getStepDao() {
        MethodRecorder.i(11203);
        if (_stepDao != null) {
            DispatchHolder _d = _stepDao;
            MethodRecorder.o(11203);
            return _d;
        }
        DispatchHolder _d1;
        try {
            synchronized (this) {
                if (_stepDao == null) {
                    _stepDao = new DispatchHolder(this);
                }
                _d1 = _stepDao;
            }
        } catch (Throwable throwable) {
            MethodRecorder.o(11203);
            throw throwable;
        }
        MethodRecorder.o(11203);
        return _d1;
    }

    @Override
    public final MultiTypeHolder getDetailDao() {
        MethodRecorder.i(11202);
        if (_detailDao != null) {
            MultiTypeHolder _d = _detailDao;
            MethodRecorder.o(11202);
            return _d;
        }
        MultiTypeHolder _d1;
        try {
            synchronized (this) {
                if (_detailDao == null) {
                    _detailDao = new MultiTypeHolder(this);
                }
                _d1 = _detailDao;
            }
        } catch (Throwable throwable) {
            MethodRecorder.o(11202);
            throw throwable;
        }
        MethodRecorder.o(11202);
        return _d1;
    }

    /**
     * Lets the open delegate, which lives in another package, start invalidation tracking.
     */
    public final void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public final void clearAllTables() {
        MethodRecorder.i(11198);
        // Clears the same two tables the invalidation tracker watches.
        performClear(false, "step_detail", "goal");
        MethodRecorder.o(11198);
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        MethodRecorder.i(11199);
        // Each DAO class, plus CommonUtils, maps to one shared immutable empty list, so none of
        // them requires a type converter.
        final HashMap<Class<?>, List<Class<?>>> _converterstHashMap = new HashMap<Class<?>, List<Class<?>>>();
        MethodRecorder.i(11243);
        List<Class<?>> _emptyList = Collections.<Class<?>>emptyList();
        MethodRecorder.o(11243);
        _converterstHashMap.put(MultiTypeHolder.class, _emptyList);
        MethodRecorder.i(11250);
        MethodRecorder.o(11250);
        _converterstHashMap.put(DispatchHolder.class, _emptyList);
        MethodRecorder.i(11222);
        MethodRecorder.o(11222);
        _converterstHashMap.put(CommonUtils.class, _emptyList);
        MethodRecorder.i(11220);
        MethodRecorder.o(11220);
        _converterstHashMap.put(ListenerAdapter.class, _emptyList);
        MethodRecorder.o(11199);
        return _converterstHashMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        MethodRecorder.i(11200);
        final HashSet _specsSet = new HashSet<>();
        MethodRecorder.o(11200);
        return _specsSet;
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        MethodRecorder.i(11201);
        List _autoMigrations = new ArrayList<>();
        MethodRecorder.o(11201);
        return _autoMigrations;
    }
}
