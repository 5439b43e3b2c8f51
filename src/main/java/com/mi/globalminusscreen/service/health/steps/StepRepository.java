/*
 * Supplies step data from the exercise Room database: LiveData for one day's detail total, for a
 * range of daily rows and for the current goal, plus a blocking daily query and an asynchronous
 * goal insert. Each LiveData comes from the database's invalidation tracker, so its query runs
 * again when the watched table (step_detail or goal) changes. Range LiveData objects are kept in a
 * small key-value cache keyed by range. The goal LiveData is built once per repository, so
 * repeated calls can share one object. Goal writes are handed to TaskExecutor instead of running
 * in the caller.
 */
package com.mi.globalminusscreen.service.health.steps;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.CommonUtils;
import androidx.lifecycle.LiveData;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.mi.ai.search.business.answers.database.IndexedCallback;
import com.mi.selletec.ui.globalsearch.zeroPage.DaoQueryFunction;
import com.mi.globalminusscreen.compat.UtilCompat;
import com.mi.globalminusscreen.service.health.database.ExerciseDatabase;
import com.mi.globalminusscreen.service.health.database.ExerciseDatabase_Impl;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import app.util4.TaskExecutor;

import util.cache.CacheFactory;
import util.cache.KeyValueStore;

import app.bridge.DatabaseInsertAction;
import app.bridge.DispatchHolder;
import app.bridge.ListenerAdapter;
import app.bridge.MultiTypeHolder;
import app.bridge.StepDailyQuery;

import kotlin.jvm.functions.Function1;

import di.container.StepsProviderContract;

public class StepRepository implements IStepRepository {
    private static final int GOAL_TYPE = 0;
    private static final int SUGGESTION_GOAL_TYPE = 1;
    private static final int CACHE_SIZE = 3;

    private final ExerciseDatabase mDB;
    private final KeyValueStore mStepDailies;
    private LiveData<ExerciseGoal> mStepGoalLiveData;

    @Inject
    public StepRepository(@NonNull Context context) {
        mDB = ExerciseDatabase.getInstance(CommonUtils.toApplicationContext(context));
        // Both size arguments are CACHE_SIZE (3). The cache holds the range LiveData objects
        // created by getStepDailies.
        mStepDailies = CacheFactory.createCache(CACHE_SIZE, CACHE_SIZE);
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale, so one range always maps to the
     * same key. For example, days 10 and 16 give "10-16".
     */
    private static String getTimeRangeKey(final long beginTime, final long endTime) {
        MethodRecorder.i(11466);
        final String timeRangeKey = String.format(Locale.US, "%s-%s", beginTime, endTime);
        MethodRecorder.o(11466);
        return timeRangeKey;
    }

    @Override
    public boolean supportStepFeature() {
        MethodRecorder.i(11467);
        MethodRecorder.i(11303);
        // the support check is computed once and kept
        if (StepsProviderContract.supported == null) {
            // The result sits in a static field, so every repository instance shares it.
            StepsProviderContract.supported = UtilCompat.phoneStepSupported();
        }
        boolean supported = StepsProviderContract.supported;
        MethodRecorder.o(11303);
        MethodRecorder.o(11467);
        return supported;
    }

    @Override
    public LiveData<StepTotal> getStepDetail(int day) {
        MethodRecorder.i(11468);
        DispatchHolder stepDetailDao = mDB.getStepDao();
        MethodRecorder.i(11237);
        // In createLiveData, the array names the watched tables and false means the query is not
        // wrapped in a transaction.
        LiveData<StepTotal> queryDetail = ((ExerciseDatabase_Impl) stepDetailDao.value).getInvalidationTracker()
                .createLiveData(new String[]{"step_detail"}, false, (Function1) new DaoQueryFunction(day, 11));
        MethodRecorder.o(11237);
        MethodRecorder.o(11468);
        return queryDetail;
    }

    @Override
    public LiveData<List<StepDaily>> getStepDailies(int startDay, int endDay) {
        MethodRecorder.i(11469);
        // The int days are widened to long for the key, so 2460000 and 2460006 give
        // "2460000-2460006".
        final String beginToEndTimeKey = getTimeRangeKey(startDay, endDay);
        LiveData<List<StepDaily>> stepDailies = (LiveData<List<StepDaily>>) mStepDailies.get(beginToEndTimeKey);
        // A cached LiveData is reused only while it already holds a non-empty list. One that has
        // produced no value yet, or an empty list, is replaced by a new query object, and the
        // cache entry is overwritten. Callers already observing the old object keep that object.
        if (stepDailies == null || stepDailies.getValue() == null || stepDailies.getValue().size() == 0) {
            ListenerAdapter stepDailyDao = mDB.getGoalDao();
            MethodRecorder.i(11245);
            stepDailies = ((ExerciseDatabase_Impl) stepDailyDao.target).getInvalidationTracker()
                    .createLiveData(new String[]{"step_detail"}, false, new StepDailyQuery(startDay, endDay, 0));
            MethodRecorder.o(11245);
            // put2 takes the value first and the key second.
            mStepDailies.put2(stepDailies, beginToEndTimeKey);
        }
        MethodRecorder.o(11469);
        return stepDailies;
    }

    @Override
    public List<StepDaily> queryStepDailiesForMaml(int startDay, int endDay) {
        MethodRecorder.i(11470);
        ListenerAdapter stepDailyDao = mDB.getGoalDao();
        MethodRecorder.i(11246);
        StepDailyQuery query = new StepDailyQuery(startDay, endDay, 1);
        // The query runs on the calling thread and its list is returned directly, so the caller
        // waits for the database.
        List<StepDaily> synchronousQuery = (List<StepDaily>) DBUtil.performBlocking((ExerciseDatabase_Impl) stepDailyDao.target, true, false, query);
        MethodRecorder.o(11246);
        MethodRecorder.o(11470);
        return synchronousQuery;
    }

    @Override
    public LiveData<ExerciseGoal> getStepGoalLive() {
        MethodRecorder.i(11471);
        // Built on the first call and kept in the field, so all callers share one LiveData and the
        // SQL is assembled only once.
        if (mStepGoalLiveData == null) {
            MultiTypeHolder goalDao = mDB.getDetailDao();
            int[] goalTypes = {GOAL_TYPE, SUGGESTION_GOAL_TYPE};
            MethodRecorder.i(11218);
            StringBuilder builder = new StringBuilder();
            builder.append("SELECT * FROM goal WHERE type in (");
            // appendPlaceholders adds two comma-separated "?" marks, one per entry of goalTypes.
            // This gives SELECT * FROM goal WHERE type in (?,?) ORDER BY id DESC LIMIT 1.
            StringUtil.appendPlaceholders(builder, 2);
            String sql = builder.append(") ORDER BY id DESC LIMIT 1").toString();
            // The query yields the single row with the highest id whose type is 0 or 1. It runs
            // again whenever the goal table changes.
            mStepGoalLiveData = ((ExerciseDatabase_Impl) goalDao.target).getInvalidationTracker()
                    .createLiveData(new String[]{"goal"}, false, (Function1) new IndexedCallback(29, sql, goalTypes));
            MethodRecorder.o(11218);
        }
        LiveData<ExerciseGoal> stepGoalLiveData = mStepGoalLiveData;
        MethodRecorder.o(11471);
        return stepGoalLiveData;
    }

    @Override
    public void setStepGoal(final ExerciseGoal exerciseGoal) {
        MethodRecorder.i(11472);
        // The insert happens inside the executor task, so this method returns before the row is
        // written. getStepGoalLive observers see the new goal through the goal table's
        // invalidation.
        TaskExecutor.execute(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                MethodRecorder.i(11481);
                MultiTypeHolder goalDao = mDB.getDetailDao();
                ExerciseGoal[] goals = {exerciseGoal};
                MethodRecorder.i(11216);
                DatabaseInsertAction task = new DatabaseInsertAction(0, goalDao, goals);
                DBUtil.performBlocking((ExerciseDatabase_Impl) goalDao.target, false, true, task);
                MethodRecorder.o(11216);
                MethodRecorder.o(11481);
            }
        });
        MethodRecorder.o(11472);
    }
}
