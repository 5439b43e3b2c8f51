/*
 * Restores up to about a year of step history from the phone step provider into the local exercise
 * database. It blocks, so it must run off the main thread. It first reads the latest local Julian
 * day and uses it as the end of the range; with no local day, the range ends at the start of
 * tomorrow. It then walks backwards in 30-day windows, syncing each one, and logs the total
 * written and the time taken.
 */
package com.mi.globalminusscreen.service.health.database.datasync;

import android.content.Context;

import androidx.annotation.WorkerThread;
import androidx.camera.core.impl.utils.CommonUtils;
import androidx.room.util.DBUtil;

import com.mi.globalminusscreen.database.oldsettings.SwitchDispatcher;
import com.mi.globalminusscreen.service.health.database.ExerciseDatabase;
import com.mi.globalminusscreen.service.health.database.ExerciseDatabase_Impl;
import com.mi.globalminusscreen.service.health.utils.DateUtils;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.bridge.DispatchHolder;

/**
 * Restore data from phone step provider.
 */
public class ExerciseDataRestorer {

    private static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);
    /**
     * Fixed 30-day window width; months are not calendar-aligned.
     */
    private static final long ONE_MONTH = ONE_DAY * 30;
    /**
     * Fixed 365-day lookback limit; leap years are ignored.
     */
    private static final long ONE_YEAR = ONE_DAY * 365;

    private Context mContext;
    private ExerciseDatabase mExerciseDatabase;

    public ExerciseDataRestorer(Context context) {
        mContext = CommonUtils.toApplicationContext(context);
        mExerciseDatabase = ExerciseDatabase.getInstance(context);
    }

    @WorkerThread
    public void restore() {
        MethodRecorder.i(11254);
        DispatchHolder stepDao = mExerciseDatabase.getStepDao();
        MethodRecorder.i(11239);
        SwitchDispatcher latestJulianDayQuery = new SwitchDispatcher(22);
        // A value of 0 or less means no usable local day, which selects the start-of-tomorrow end
        // point below.
        int localLatestJulianDay = (Integer) DBUtil.performBlocking((ExerciseDatabase_Impl) stepDao.value, true, false,
                latestJulianDayQuery);
        MethodRecorder.o(11239);
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        long oneYearAgo = now - ONE_YEAR;
        if (localLatestJulianDay > 0) {
            calendar = DateUtils.julianDayToCalendar(localLatestJulianDay);
        } else {
            calendar.setTimeInMillis(now);
            calendar = DateUtils.startOfDay(calendar);
            // Ending at the start of tomorrow makes the first window include all of today.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        int sum = 0;
        long end = calendar.getTimeInMillis();
        long begin = end - ONE_MONTH;
        // Windows are half-open, since the provider selection excludes end. With end at the start
        // of tomorrow, about 12 windows fit, covering 360 days. The loop stops at the first window
        // whose begin falls before oneYearAgo, so the last few days of the year are not requested.
        while (true) {
            if (begin >= oneYearAgo) {
                // A null day makes the sync use a fresh Calendar. Filter 0 is passed through to
                // the provider query.
                sum += PhoneStepProviderDataSyncUtils.syncFromPhoneStepProvider(mContext, mExerciseDatabase, null,
                        begin, end, 0);
            } else {
                break;
            }
            begin -= ONE_MONTH;
            end -= ONE_MONTH;
        }

        StepsUpdateHelper.logDebug("Done inserting " + sum + " step details cost "
                + (System.currentTimeMillis() - now) + "ms");
        MethodRecorder.o(11254);
    }

}
