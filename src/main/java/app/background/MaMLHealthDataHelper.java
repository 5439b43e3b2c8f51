/*
 * Static helpers that hand step data to MaML. getSyncState reports "state_1" or "state_0"
 * depending on device step support and the steps privacy agreement. fillCursor writes
 * MamlStepDaily rows into a MatrixCursor whose columns must follow the order of cursorColumns.
 * parseStepDailies restores a list of MamlStepDaily from a JSON string kept in preferences under a
 * given key. The shared ExerciseViewModel, the single-slot queues and the cached lists are
 * process-wide static state held here.
 */
package app.background;

import android.database.MatrixCursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.health.steps.MamlStepDaily;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import app.util4.Logger2;
import app.utils.CommonUtils;
import com.mi.globalminusscreen.utiltools.util.DeviceFeatureUtils;

/**
 * 计步功能，负责向MaML提供计步数据
 */
public abstract class MaMLHealthDataHelper {

    public static long lastUpdateTime;

    /**
     * Created when the class is initialized and shared by every user of this helper.
     */
    public static final ExerciseViewModel exerciseViewModel = new ExerciseViewModel();

    /**
     * Capacity 1, so the queue holds at most one element and a blocking put waits until that
     * element is taken.
     */
    public static final ArrayBlockingQueue dailyQueue = new ArrayBlockingQueue<>(1);

    /**
     * Same single-slot behavior as dailyQueue.
     */
    public static final ArrayBlockingQueue goalQueue = new ArrayBlockingQueue<>(1);

    public static ArrayList cachedDailies;
    public static ArrayList cachedMamlDailies;

    /**
     * A cursor passed to fillCursor must be built with these columns in this exact order. Each row
     * is written positionally as julian day, goal, steps, distance, consumption, duration.
     */
    public static final String[] cursorColumns = new String[]{
            "julian_day",
            "goal",
            "steps",
            "distance",
            "consumption",
            "duration",
    };

    public static final String[] settingsColumns = new String[]{
            "agree",
            "style"
    };

    /**
     * Returns "state_1" only when the phone supports step counting and the privacy agreement has
     * been accepted; if either check fails it returns "state_0".
     */
    public static String getSyncState() {
        MethodRecorder.i(3152);
        String result;
        if (DeviceFeatureUtils.isPhoneStepSupported(PAApplication.getInstance())
                && CommonUtils.hasStepsPrivacyAgreed()) {
            result = "state_1";
        } else {
            result = "state_0";
        }
        MethodRecorder.o(3152);
        return result;
    }

    public static void fillCursor(MatrixCursor cursor, List<MamlStepDaily> dailies) {
        MethodRecorder.i(3158);
        // A null or empty list adds no rows and leaves the cursor as it was.
        if ((dailies != null) && (!dailies.isEmpty())) {
            for (MamlStepDaily dailyData : dailies) {
                int julianDay = dailyData.getJulianDay();
                int goal = dailyData.getGoal();
                int consumption = dailyData.getConsumption();
                int distance = dailyData.getDistance();
                int steps = dailyData.getSteps();
                int duration = dailyData.getDuration();
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("MaMLHealthDataHelper", "insertStepsDataToCursor, dailyData = " + dailyData);
                }
                // Values follow cursorColumns positionally; note that steps comes before distance
                // and consumption.
                cursor.addRow(new Integer[]{julianDay, goal, steps, distance, consumption, duration});
            }
        }
        MethodRecorder.o(3158);
    }

    /**
     * Reads the preference stored under startKey, defaulting to an empty string. An empty value
     * returns null without parsing, and any throwable from Gson also leaves the result null.
     */
    public static List parseStepDailies(String startKey) {
        MethodRecorder.i(3160);
        String stepDailyJson = com.bumptech.glide.PrefHelpers.getString(startKey, "");
        List stepDailies = null;
        if (!TextUtils.isEmpty(stepDailyJson)) {
            try {
                // The TypeToken gives Gson the list's element type.
                stepDailies = (List) new Gson().fromJson(
                        stepDailyJson,
                        new TypeToken<List<MamlStepDaily>>() {}.getType()
                );
            } catch (Throwable ignore) {
                // malformed json yields null
            }
        }
        MethodRecorder.o(3160);
        return stepDailies;
    }

}
