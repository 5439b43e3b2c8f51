/*
 * queryStepItems reads cursor columns 0 to 3 as begin time, end time, mode and steps, the order of
 * StepsProviderContract.PROJECTION. For type 0 it copies every row. For other types it first
 * builds an ascending list of boundary times from startTime to endTime, then puts each row into
 * the half-open bucket containing its begin time and sums the steps there. Buckets with no rows
 * are left out, and the result follows bucket order.
 */
package di.container;

import android.database.Cursor;
import android.util.SparseArray;

import util.cache.KeyValueStore;
import logging.Logger;

import com.mi.globalminusscreen.service.health.steps.StepItem;
import com.mi.globalminusscreen.service.health.utils.DateUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Step-detail helper: builds a {@link StepItem} list from a step-detail cursor,
 * either row by row (type 0) or merged into hour/day/week/month/year buckets
 * (types 1 to 5) or into one bucket (type 6) between the start and end time.
 */
public final class StepDetailQuery {

    public final int type;
    public final long startTime;
    public final long endTime;

    public StepDetailQuery(int type, long startTime, long endTime) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final List queryStepItems(Cursor cursor) {
        int i = 0;

        // Rows are copied as they are, including negative step counts, which the merged path
        // clamps to zero.
        if ((this.type == 0)) {
            MethodRecorder.i(11300);
            if (cursor != null && cursor.moveToFirst()) {
                Logger.debugFormat("e", "Get %d records for step details query", Integer.valueOf(cursor.getCount()));
                ArrayList arrayList = new ArrayList(cursor.getCount());
                do {
                    arrayList.add(
                            new StepItem(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2), cursor.getInt(3)));
                } while (cursor.moveToNext());
                MethodRecorder.o(11300);
                return arrayList;
            }
            // A null or empty cursor gives the shared immutable empty list, so callers must not
            // add to it.
            List emptyList = Collections.EMPTY_LIST;
            MethodRecorder.o(11300);
            return emptyList;
        }

        MethodRecorder.i(11305);
        long start = this.startTime;
        long end = this.endTime;
        int calendarField = Calendar.DATE;
        List bounds;
        buildBounds:
        {
            int period;
            // Types 1 to 5 map to periods 5 down to 1, and each period chooses an alignment and
            // step below: 5 is hour, 4 is day, 3 is a Monday-based week, 2 is month and 1 is year.
            switch (this.type) {
                case 1:
                    period = 5;
                    break;
                case 2:
                    period = 4;
                    break;
                case 3:
                    period = 3;
                    break;
                case 4:
                    period = 2;
                    break;
                case 5:
                    period = 1;
                    break;
                case 6:
                    // Type 6 uses start and end without checking them, giving a single bucket for
                    // the whole range.
                    bounds = Arrays.asList(new Long[] { Long.valueOf(start), Long.valueOf(end) });
                    MethodRecorder.o(11305);
                    break buildBounds;
                default:
                    bounds = Collections.EMPTY_LIST;
                    MethodRecorder.o(11305);
                    break buildBounds;
            }
            KeyValueStore dateCache = DateUtils.JULIAN_CACHE;
            MethodRecorder.i(11620);
            computeBounds:
            {
                // A negative start or an end before start yields no bounds, so every row is
                // skipped and the result is empty.
                if (start >= 0L && end >= start) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(start);
                    // Minutes, seconds and milliseconds are always cleared, so each period starts
                    // at least on a whole hour; the day period keeps the default DATE field as its
                    // step.
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // Align the start to the bucket boundary and pick the step between bounds.
                    switch (period) {
                        case 1:
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.DAY_OF_YEAR, 1);
                            calendarField = Calendar.YEAR;
                            break;
                        case 2:
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.DAY_OF_MONTH, 1);
                            calendarField = Calendar.MONTH;
                            break;
                        case 3:
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                            calendarField = Calendar.WEEK_OF_YEAR;
                            break;
                        case 4:
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            break;
                        case 5:
                            calendarField = Calendar.HOUR_OF_DAY;
                            break;
                        default:
                            bounds = Collections.EMPTY_LIST;
                            MethodRecorder.o(11620);
                            break computeBounds;
                    }
                    ArrayList times = new ArrayList();
                    // The do-while adds at least one aligned boundary even when end falls inside
                    // the first period. Hourly example: start 10:20 and end 12:05 give 10:00,
                    // 11:00 and 12:00; then 12:05 is appended and the first entry is replaced by
                    // 10:20, so the buckets are [10:20, 11:00), [11:00, 12:00) and [12:00, 12:05).
                    do {
                        times.add(Long.valueOf(calendar.getTimeInMillis()));
                        calendar.add(calendarField, 1);
                    } while (calendar.getTimeInMillis() < end);
                    times.add(Long.valueOf(end));
                    // Replacing the aligned first boundary makes the first bucket start exactly at
                    // start, so rows before it fall outside.
                    times.set(0, Long.valueOf(start));
                    MethodRecorder.o(11620);
                    bounds = times;
                } else {
                    bounds = Collections.EMPTY_LIST;
                    MethodRecorder.o(11620);
                }
            }
            MethodRecorder.o(11305);
        }

        MethodRecorder.i(11301);
        // n bounds make n - 1 buckets, and an empty bounds list gives capacity 0.
        SparseArray array = new SparseArray(Math.max(bounds.size() - 1, 0));
        if (cursor != null && cursor.moveToFirst()) {
            Logger.debugFormat("e", "Get %d records for step details merge query", Integer.valueOf(cursor.getCount()));
            do {
                long time = cursor.getLong(0);
                MethodRecorder.i(11302);
                int bucket = 0;
                while (true) {
                    // A begin time before the first bound, or at or after the last, matches no
                    // bucket and the row is dropped; the search is linear over the buckets.
                    if (bucket >= bounds.size() - 1) {
                        MethodRecorder.o(11302);
                        bucket = -1;
                        break;
                    }
                    if (time >= ((Long) bounds.get(bucket)).longValue()
                            && time < ((Long) bounds.get(bucket + 1)).longValue()) {
                        MethodRecorder.o(11302);
                        break;
                    }
                    bucket++;
                }
                if (bucket >= 0) {
                    StepItem stepItem = (StepItem) array.get(bucket);
                    if (stepItem == null) {
                        // The first row in a bucket supplies the mode; later rows only add their
                        // steps, with negative counts added as 0.
                        array.append(bucket, new StepItem(((Long) bounds.get(bucket)).longValue(),
                                ((Long) bounds.get(bucket + 1)).longValue(), cursor.getInt(2),
                                Math.max(cursor.getInt(3), 0)));
                    } else {
                        stepItem.steps += Math.max(cursor.getInt(3), 0);
                    }
                }
            } while (cursor.moveToNext());

            // SparseArray keeps keys sorted, so valueAt walks the buckets from earliest to latest.
            ArrayList arrayList2 = new ArrayList(array.size());
            for (; i < array.size(); i++) {
                arrayList2.add((StepItem) array.valueAt(i));
            }
            MethodRecorder.o(11301);
            return arrayList2;
        }

        List emptyList2 = Collections.EMPTY_LIST;
        MethodRecorder.o(11301);
        return emptyList2;
    }

}
