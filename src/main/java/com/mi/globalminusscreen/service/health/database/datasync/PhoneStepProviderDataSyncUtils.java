/*
 * Copies step records from the phone step content provider into the exercise database. A sync
 * queries the provider for records whose begin time lies in a range, converts each one to a
 * StepDetail with a Julian day, a mapped mode and estimated distance, speed and consumption, and
 * inserts them all in one blocking database call. It returns the number written, or 0 when nothing
 * was read or the insert failed. syncNewestFromPhoneStepProvider limits the range to records newer
 * than the latest stored end time, at most 7 days back. The observe and unobserve helpers register
 * a ContentObserver on the same provider URI.
 */
package com.mi.globalminusscreen.service.health.database.datasync;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import androidx.room.util.DBUtil;

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.DaoQueryAction;
import com.mi.globalminusscreen.compat.UtilCompat;
import com.mi.globalminusscreen.service.health.database.ExerciseDatabase;
import com.mi.globalminusscreen.service.health.database.ExerciseDatabase_Impl;
import com.mi.globalminusscreen.service.health.steps.StepDetail;
import com.mi.globalminusscreen.service.health.steps.StepItem;
import com.mi.globalminusscreen.service.health.utils.DateUtils;
import com.mi.globalminusscreen.service.health.utils.LengthUnit;
import com.mi.globalminusscreen.service.health.utils.SpeedUnit;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.bridge.DatabaseInsertAction;
import app.bridge.DispatchHolder;

import app.holder2.InstanceHolder;

import app.util4.Logger2;

import di.container.StepDetailQuery;
import di.container.StepsProviderContract;

import app.dispatch2.StringBuilderUtil;

class PhoneStepProviderDataSyncUtils {

    private static final String TAG = "PhoneStepProviderDataSyncUtils";

    private PhoneStepProviderDataSyncUtils() {
    }

    /**
     * @return number of step details written into database
     */
    public static int syncFromPhoneStepProvider(Context context, ExerciseDatabase db,
                                                Calendar day, long begin,
                                                long end, int filter) {
        MethodRecorder.i(11258);
        final DispatchHolder stepDao = db.getStepDao();

        List<StepItem> steps;
        MethodRecorder.i(11299);
        MethodRecorder.i(11303);
        // Support is cached in a static field, so the platform check runs only while that field is
        // still null.
        if (StepsProviderContract.supported == null) {
            StepsProviderContract.supported = UtilCompat.phoneStepSupported();
        }
        boolean supported = StepsProviderContract.supported;
        MethodRecorder.o(11303);
        if (!supported) {
            steps = Collections.emptyList();
            MethodRecorder.o(11299);
        } else if (context != null && begin >= 0L && end >= begin) {
            // Matches records by begin time only, with begin inclusive and end exclusive. A record
            // that starts inside the range is included even if it ends after end.
            String selection = "_begin_time>=" + begin + " AND _begin_time<" + end;
            Uri uri = StepsProviderContract.CONTENT_URI;
            String[] projection = StepsProviderContract.PROJECTION;
            StepDetailQuery handler = new StepDetailQuery(filter, begin, end);
            MethodRecorder.i(11566);
            List<StepItem> queried = null;
            boolean queryFailed = false;
            Cursor cursor = null;
            try {
                // Records come back in ascending _id order, which is the order they are converted
                // and inserted.
                cursor = context.getContentResolver().query(uri, projection, selection, null, "_id ASC");
                queried = handler.queryStepItems(cursor);
            } catch (Exception e) {
                Logger2.error("c", String.format(
                        "Failed to query from context: %s, uri: %s, projection: %s, selection: %s, sortOrder: %s, handler: %s, error: %s",
                        context, uri, projection, selection, "_id ASC", handler, e));
                queryFailed = true;
            } finally {
                // The cursor is closed on both success and failure, before the fallback call below
                // runs.
                if (cursor != null) {
                    cursor.close();
                }
            }
            // On a failed query the handler still builds its result without a cursor
            if (queryFailed) {
                queried = handler.queryStepItems(null);
            }
            MethodRecorder.o(11566);
            steps = queried;
            MethodRecorder.o(11299);
        } else {
            steps = Collections.emptyList();
            MethodRecorder.o(11299);
        }

        MethodRecorder.i(11225);
        // The holder is created lazily under the class lock, so concurrent syncs share one
        // instance.
        synchronized (InstanceHolder.class) {
            if (InstanceHolder.instance == null) {
                InstanceHolder.instance = new InstanceHolder();
            }
        }
        InstanceHolder holder = InstanceHolder.instance;
        MethodRecorder.o(11225);
        // The same Calendar, or a new one when day is null, is reused and mutated for every
        // record.
        List<StepDetail> stepDetails = convertToStepDetail(steps, holder, day);

        // With no records, the database is not touched at all.
        if (stepDetails.isEmpty()) {
            MethodRecorder.o(11258);
            return 0;
        } else {
            try {
                MethodRecorder.i(11233);
                DatabaseInsertAction insertAction = new DatabaseInsertAction(1, stepDao, stepDetails);
                DBUtil.performBlocking((ExerciseDatabase_Impl) stepDao.value, false, true, insertAction);
                MethodRecorder.o(11233);
            } catch (Exception e) {
                Logger2.error(TAG,
                        StringBuilderUtil.appendExceptionMessage(e, new StringBuilder("syncFromPhoneStepProvider : ")));
                MethodRecorder.o(11258);
                return 0;
            }

            MethodRecorder.o(11258);
            // The count is the number of details handed to the insert, not a count read back from
            // the database.
            return stepDetails.size();
        }
    }

    /**
     * Builds one StepDetail from a provider record. The Julian day comes from the record's begin
     * time, interpreted in the shared calendar's time zone. The shared calendar is left set to
     * that begin time.
     */
    private static StepDetail convertToStepDetail(StepItem stepItem, InstanceHolder holder, Calendar day) {
        MethodRecorder.i(11261);
        StepDetail stepDetail = new StepDetail();

        stepDetail.setBeginTime(stepItem.beginTime);
        stepDetail.setEndTime(stepItem.endTime);
        stepDetail.setSteps(stepItem.steps);

        day.setTimeInMillis(stepItem.beginTime);
        stepDetail.setJulianDay(DateUtils.calendarToJulianDay(day));

        stepDetail.setMode(toStepMode(stepItem.mode));

        // Estimate distance, speed and consumption where they are missing
        MethodRecorder.i(11227);
        // Values are estimated only for records with steps and a non-negative duration. Distance
        // defaults to 60 cm per step, so 1,000 steps make 600 m. 600 m over 600 s is 1 m/s, or 3.6
        // km/h. Seconds are truncated, so a record shorter than 1 s gets no speed estimate.
        if (stepDetail.getSteps() > 0 && stepDetail.getBeginTime() <= stepDetail.getEndTime()) {
            long seconds = TimeUnit.MILLISECONDS.toSeconds(stepDetail.getEndTime() - stepDetail.getBeginTime());
            float distance;
            if (stepDetail.getDistance() <= 0.0F) {
                distance = LengthUnit.CENTIMETER.toMeter(stepDetail.getSteps() * 60.0F);
                stepDetail.setDistance(distance);
            } else {
                distance = stepDetail.getDistance();
            }
            float speed;
            // With no existing speed and a duration under 1 s, speed keeps its stored value of 0
            // or less. The consumption tier below then falls to the slowest band.
            if (stepDetail.getSpeed() <= 0.0F && seconds > 0) {
                speed = SpeedUnit.METER_PER_SECOND.toKMPerHour(distance / seconds);
                stepDetail.setSpeed(speed);
            } else {
                speed = stepDetail.getSpeed();
            }
            // Consumption is a per-step factor chosen by speed in km/h: below 5 uses 0.04, 5 to 10
            // inclusive uses 0.06, and above 10 uses 0.1. For example, 1,000 steps at 3.6 km/h
            // give 0.04 × 1000 = 40.
            if (stepDetail.getConsumption() <= 0.0F) {
                MethodRecorder.i(11226);
                float factor;
                if (speed < 5.0F) {
                    factor = 0.04F;
                } else if (speed <= 10.0F) {
                    factor = 0.06F;
                } else {
                    factor = 0.1F;
                }
                MethodRecorder.o(11226);
                stepDetail.setConsumption(factor * stepDetail.getSteps());
            }
        }
        MethodRecorder.o(11227);
        MethodRecorder.o(11261);
        return stepDetail;
    }

    /**
     * Converts the provider records in order into a list sized to the input. The day Calendar is
     * created here when the caller passed null.
     */
    private static List<StepDetail> convertToStepDetail(List<StepItem> stepItems, InstanceHolder holder, Calendar day) {
        MethodRecorder.i(11260);

        if (day == null) {
            day = Calendar.getInstance();
        }

        List<StepDetail> stepDetails = new ArrayList<>(stepItems.size());
        for (StepItem stepItem : stepItems) {
            stepDetails.add(convertToStepDetail(stepItem, holder, day));
        }

        MethodRecorder.o(11260);
        return stepDetails;
    }

    /**
     * Maps provider modes 1, 2 and 3 to 0, 1 and 2. Any other value maps to -1.
     */
    private static int toStepMode(int mode) {
        MethodRecorder.i(11262);
        switch (mode) {
            case 1:
                MethodRecorder.o(11262);
                return 0;
            case 2:
                MethodRecorder.o(11262);
                return 1;
            case 3:
                MethodRecorder.o(11262);
                return 2;
            default:
                MethodRecorder.o(11262);
                return -1;
        }
    }

    public static void observeStepProvider(Context context, ContentObserver observer) {
        MethodRecorder.i(11256);
        MethodRecorder.i(11304);
        MethodRecorder.o(11304);
        Uri uri = StepsProviderContract.CONTENT_URI;
        MethodRecorder.i(11567);
        try {
            // notifyForDescendants is true, so changes to child URIs of the content URI also
            // trigger the observer. A registration failure is only logged.
            context.getContentResolver().registerContentObserver(uri, true, observer);
        } catch (Exception e) {
            Logger2.error("c", String.format("Failed to register observer %s to %s", observer, uri));
        }
        MethodRecorder.o(11567);
        MethodRecorder.o(11256);
    }

    public static void unObserveStepProvider(Context context, ContentObserver observer) {
        MethodRecorder.i(11257);
        MethodRecorder.i(11568);
        try {
            // A failure, for example on an observer that was never registered, is only logged.
            context.getContentResolver().unregisterContentObserver(observer);
        } catch (Exception e) {
            Logger2.error("c", String.format("Failed to unregister observer %s", observer));
        }
        MethodRecorder.o(11568);
        MethodRecorder.o(11257);
    }

    /**
     * @return number of step details written into database
     */
    public static int syncNewestFromPhoneStepProvider(Context context, ExerciseDatabase db) {
        MethodRecorder.i(11259);
        final DispatchHolder stepDao = db.getStepDao();

        long now = System.currentTimeMillis();
        long begin = now - 604800000L; // search records up to 7 days ago

        try {
            MethodRecorder.i(11238);
            DaoQueryAction latestEndTimeQuery = new DaoQueryAction(now, 17);
            long localLatestEndTime = (Long) DBUtil.performBlocking((ExerciseDatabase_Impl) stepDao.value, true, false,
                    latestEndTimeQuery);
            MethodRecorder.o(11238);
            // Resumes 1 ms after the newest stored end time, but never earlier than 7 days ago.
            // For example, a latest end at now minus 2 h gives begin = now − 2 h + 1 ms. If the
            // query throws, the full 7-day window is kept.
            begin = Math.max(begin, localLatestEndTime + 1);
        } catch (Exception e) {
            Logger2.error(TAG,
                    StringBuilderUtil.appendExceptionMessage(e, new StringBuilder("syncNewestFromPhoneStepProvider : ")));
        }

        // Because the range ends at now, records that begin later are left for a later sync.
        int insertedSteps = syncFromPhoneStepProvider(context, db, null, begin, now, 0);
        MethodRecorder.o(11259);
        return insertedSteps;
    }
}
