/*
 * Parses a JSON command into an immutable set of monitoring switches and thresholds for block
 * detection, memory and OOM handling, log tasks and crash conditions. The static parse method is
 * the way in: it reads each top-level section if present and otherwise keeps false flags and fixed
 * default thresholds. Flags are sent as integers and count as on only when exactly 1. Empty input
 * or any JSONException makes parse return null, while the parsed log tasks and crash conditions
 * travel in the logTasks list and an AssistHolderController.
 */
package app.log.state;

import android.text.TextUtils;
import android.util.Log;

import app.widget.AssistHolderController;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StateConfig {
    /**
     * Key names read by parse. Several, such as state, fork, crop and dump_hprof, repeat under
     * different sections, so a key only has meaning with the object it is looked up in.
     */
    static final String STAMP = "stamp";
    static final String BLOCK_STATE = "block_model_state";

    static final String BLOCK = "block";

    static final String BLOCK_ENABLE = "state";
    static final String BLOCK_STACK = "trace";
    static final String BLOCK_FRAME = "fps";
    static final String LIFE_CYCLE = "lifecycle";
    static final String MEMORY_STATE = "memory_model_state";
    static final String OOM_STATE = "oom";
    static final String OOM_ENABLE = "state";
    static final String OOM_DUMP = "dump_hprof";
    static final String OOM_FORK_DUMP = "fork";
    static final String OOM_CRASH_DUMP = "crop";
    static final String SCAN_STATE = "scan";
    static final String SCAN_ENABLE = "state";
    static final String SCAN_HEAP_THRESHOLD = "heap_threshold";
    static final String SCAN_THREAD_THRESHOLD = "thread_threshold";
    static final String SCAN_FD_THRESHOLD = "fd_threshold";
    static final String SCAN_DUMP = "dump_hprof";
    static final String SCAN_FORK_DUMP = "fork";
    static final String SCAN_CRASH_DUMP = "crop";
    static final String LEAK_DETECT = "leak";
    static final String MEMORY_SAMPLE = "memory_sample";
    static final String THREAD_SAMPLE = "thread_sample";
    static final String FD_SAMPLE = "fd_sample";
    static final String ALLOW_BACKGROUND = "allow_background";
    static final String OVER_SIZE_BITMAP_RATIO = "over_size_bitmap_ratio";
    static final String LARGE_BITMAP_WITH = "large_bitmap_with";
    static final String LARGE_BITMAP_HEIGHT = "large_bitmap_height";
    static final String LOG_STATE = "log_model_state";
    /**
     * The log section's enable key is log, and its task array sits under log_task.
     */
    static final String LOG_ENABLE = "log";
    static final String LOG_STATE_LOGTASK = "log_task";

    static final String TASK_ID = "id";

    static final String TASK_NET_STATE = "net";

    static final String TASK_TYPE = "type";

    static final String TASK_EXPIRE_TIME = "expire";

    static final String TASK_TIME_LIMIT = "time_limit";

    static final String TASK_TIME_START = "start";

    static final String TASK_TIME_END = "end";
    static final String TASK_PARAM = "param";

    /**
     * Crash section key; each entry of its condition array gives type, message and class_name,
     * which become a CrashCondition's class name, message and stack class.
     */
    static final String CRASH_STATE = "stability_model_state";

    static final String EXIT_ENABLE = "exit";

    static final String CRASH_ANR = "anr";
    static final String CRASH_CONDITION = "crash";
    static final String CRASH_DETAILS = "condition";
    static final String CRASH_EXCEPTION = "type";
    static final String CRASH_MESSAGE = "message";
    static final String CRASH_STACK = "class_name";

    /**
     * Top-level stamp string; optString yields an empty string when the key is missing.
     */
    public final String stamp;
    public final boolean exit;

    public final boolean anr;

    /**
     * blockState and blockTrace come from the nested block object, while fps and lifecycle are
     * read from the block section itself.
     */
    public final boolean blockState;
    public final boolean blockTrace;
    public final boolean fps;
    public final boolean lifecycle;

    /**
     * OOM switches read from the oom object inside the memory section.
     */
    public final boolean oomState;
    public final boolean dumpHprof;

    public final boolean oomFork;

    public final boolean oomCrop;

    public final boolean scanState;
    /**
     * Scan thresholds, 85, 400 and 90 when the scan object or the key is missing.
     */
    public final int heapThreshold;
    public final int threadThreshold;
    public final int fdThreshold;
    public final boolean scanDumpHprof;

    public final boolean scanFork;

    public final boolean scanCrop;

    public final boolean leak;
    public final boolean memorySample;
    public final boolean threadSample;
    public final boolean fdSample;
    public final boolean allowBackground;

    /**
     * Bitmap ratio and size limits, 0 when absent.
     */
    public final int overSizeBitmapRatio;

    public final int largeBitmapWidth;
    public final int largeBitmapHeight;

    public final boolean log;

    /**
     * Raw list of TimeLimitLogTask and ParamLogTask entries in array order; parse always passes a
     * list, possibly empty.
     */
    public final ArrayList logTasks;

    /**
     * Holds the parsed crash conditions; parse leaves it null only when no valid condition exists
     * and OOM is off.
     */
    public final AssistHolderController crashCondition;

    /**
     * Takes every setting by position, so argument order must match the field order; some names
     * differ, e.g. isCrash fills oomCrop and sample fills memorySample. The log task list is
     * stored as given, not copied.
     */
    public StateConfig(String stamp,
                        boolean exit,
                        boolean anr,
                        boolean block,
                        boolean blockTrace,
                        boolean fps,
                        boolean lifecycle,
                        boolean oom,
                        boolean dumpHprof,
                        boolean isFork,
                        boolean isCrash,
                        boolean scan,
                        int heapThreshold,
                        int threadThreshold,
                        int fdThreshold,
                        boolean scanDump,
                        boolean scanFork,
                        boolean scanCrash,
                        boolean leak,
                        boolean sample,
                        boolean threadSample,
                        boolean fdSample,
                        boolean allowBackground,
                        int overSizeBitmapRatio,
                        int largeBitmapWidth,
                        int largeBitmapHeight,
                        boolean logEnable,
                        ArrayList logTasks,
                        AssistHolderController crashCondition) {
        this.stamp = stamp;
        this.exit = exit;
        this.anr = anr;
        this.blockState = block;
        this.blockTrace = blockTrace;
        this.fps = fps;
        this.lifecycle = lifecycle;
        this.oomState = oom;
        this.dumpHprof = dumpHprof;
        this.oomFork = isFork;
        this.oomCrop = isCrash;
        this.scanState = scan;
        this.heapThreshold = heapThreshold;
        this.threadThreshold = threadThreshold;
        this.fdThreshold = fdThreshold;
        this.scanDumpHprof = scanDump;
        this.scanFork = scanFork;
        this.scanCrop = scanCrash;
        this.leak = leak;
        this.memorySample = sample;
        this.threadSample = threadSample;
        this.fdSample = fdSample;
        this.allowBackground = allowBackground;
        this.overSizeBitmapRatio = overSizeBitmapRatio;
        this.largeBitmapWidth = largeBitmapWidth;
        this.largeBitmapHeight = largeBitmapHeight;
        this.log = logEnable;
        this.logTasks = logTasks;
        this.crashCondition = crashCondition;
    }

    /**
     * Returns a config in which each missing section or key keeps its default, or null for empty
     * input or malformed JSON.
     */
    public static StateConfig parse(String command) {
        // TextUtils.isEmpty is true for both null and zero-length text, so neither reaches the
        // JSON parser.
        if (TextUtils.isEmpty(command)) {
            return null;
        }

        try {
            // Text that is not a JSON object throws JSONException, caught at the end of the
            // method.
            JSONObject jsonObj = new JSONObject(command);

            String stamp = jsonObj.optString(STAMP);
            boolean blockState = false;
            boolean blockTrace = false;
            boolean fps = false;
            boolean lifecycle = false;
            // optJSONObject yields null for a missing key or a value that is not an object, so the
            // section is skipped and its flags stay false.
            JSONObject blockModelState = jsonObj.optJSONObject(BLOCK_STATE);
            if (blockModelState != null) {
                JSONObject blockJson = blockModelState.optJSONObject(BLOCK);
                if (blockJson != null) {
                    // optInt reads a missing key as 0, so only an explicit 1 turns a switch on;
                    // e.g. state 2 gives false.
                    blockState = blockJson.optInt(BLOCK_ENABLE) == 1;
                    blockTrace = blockJson.optInt(BLOCK_STACK) == 1;
                }
                // These keys sit directly under the block section, so they are read even when the
                // nested block object is absent.
                fps = blockModelState.optInt(BLOCK_FRAME) == 1;
                lifecycle = blockModelState.optInt(LIFE_CYCLE) == 1;
            }

            boolean oomState = false;
            boolean dumpHprof = false;
            boolean isFork = false;
            boolean isCrash = false;
            boolean scan = false;
            // Defaults for when the scan object is absent; the same numbers recur as optInt
            // fallbacks below and must stay in step.
            int heapThreshold = 85;
            int threadThreshold = 400;
            int fdThreshold = 90;
            boolean scanDump = false;
            boolean scanFork = false;
            boolean scanCrash = false;
            boolean leak = false;
            boolean sample = false;
            boolean threadSample = false;
            boolean fdSample = false;
            boolean allowBackground = false;
            int overSizeBitmapRatio = 0;
            int largeBitmapWidth = 0;
            int largeBitmapHeight = 0;
            JSONObject oomModels = jsonObj.optJSONObject(MEMORY_STATE);
            if (oomModels != null) {
                JSONObject oomJson = oomModels.optJSONObject(OOM_STATE);
                if (oomJson != null) {
                    oomState = oomJson.optInt(OOM_ENABLE) == 1;
                    dumpHprof = oomJson.optInt(OOM_DUMP) == 1;
                    isFork = oomJson.optInt(OOM_FORK_DUMP) == 1;
                    isCrash = oomJson.optInt(OOM_CRASH_DUMP) == 1;
                }

                JSONObject scanModels = oomModels.optJSONObject(SCAN_STATE);
                if (scanModels != null) {
                    scan = scanModels.optInt(SCAN_ENABLE) == 1;
                    // Example: a scan object holding only state 1 gives scan on with heap 85,
                    // thread 400 and fd 90.
                    heapThreshold = scanModels.optInt(SCAN_HEAP_THRESHOLD, 85);
                    threadThreshold = scanModels.optInt(SCAN_THREAD_THRESHOLD, 400);
                    fdThreshold = scanModels.optInt(SCAN_FD_THRESHOLD, 90);
                    scanDump = scanModels.optInt(SCAN_DUMP) == 1;
                    scanFork = scanModels.optInt(SCAN_FORK_DUMP) == 1;
                    scanCrash = scanModels.optInt(SCAN_CRASH_DUMP) == 1;
                }
                // These flags and the bitmap values come from the memory section itself, outside
                // the oom and scan objects.
                leak = oomModels.optInt(LEAK_DETECT) == 1;
                sample = oomModels.optInt(MEMORY_SAMPLE) == 1;
                threadSample = oomModels.optInt(THREAD_SAMPLE) == 1;
                fdSample = oomModels.optInt(FD_SAMPLE) == 1;
                allowBackground = oomModels.optInt(ALLOW_BACKGROUND) == 1;
                overSizeBitmapRatio = oomModels.optInt(OVER_SIZE_BITMAP_RATIO);
                largeBitmapWidth = oomModels.optInt(LARGE_BITMAP_WITH);
                largeBitmapHeight = oomModels.optInt(LARGE_BITMAP_HEIGHT);
            }

            boolean logEnable = false;
            // Starts empty, so the config carries a list even without a log section.
            ArrayList logTasks = new ArrayList();
            JSONObject logModels = jsonObj.optJSONObject(LOG_STATE);
            if (logModels != null) {
                logEnable = logModels.optInt(LOG_ENABLE) == 1;
                JSONArray logArray = logModels.optJSONArray(LOG_STATE_LOGTASK);
                if (logArray != null) {
                    for (int i = 0; i < logArray.length(); i++) {
                        // Unlike the opt calls elsewhere, these get calls throw on a missing or
                        // mistyped key, so one bad task entry makes the whole parse return null.
                        JSONObject logTaskJson = logArray.getJSONObject(i);
                        int id = logTaskJson.getInt(TASK_ID);
                        int netState = logTaskJson.getInt(TASK_NET_STATE);
                        int type = logTaskJson.getInt(TASK_TYPE);
                        // The expire time is required, though its value is not used
                        logTaskJson.getLong(TASK_EXPIRE_TIME);
                        // Type 1 with a time_limit object becomes a TimeLimitLogTask; type 1
                        // without it, or any type other than 1 or 2, adds nothing.
                        if (type == 1 && logTaskJson.has(TASK_TIME_LIMIT)) {
                            JSONObject timeJson = logTaskJson.getJSONObject(TASK_TIME_LIMIT);
                            long startTime = timeJson.getLong(TASK_TIME_START);
                            long endTime = timeJson.getLong(TASK_TIME_END);
                            logTasks.add(new TimeLimitLogTask(id, netState, startTime, endTime));
                        }

                        // Example: id 5, net 1, type 2 and param x give ParamLogTask(5, 1, x);
                        // type 2 without param adds nothing.
                        if (type == 2 && logTaskJson.has(TASK_PARAM)) {
                            String param = logTaskJson.getString(TASK_PARAM);
                            logTasks.add(new ParamLogTask(id, netState, param));
                        }
                    }
                }
            }

            boolean exit = false;
            boolean anr = false;
            // Stays null unless a valid condition is parsed or OOM handling is on.
            AssistHolderController crashCondition = null;
            JSONObject crashState = jsonObj.optJSONObject(CRASH_STATE);
            if (crashState != null) {
                exit = crashState.optInt(EXIT_ENABLE) == 1;
                anr = crashState.optInt(CRASH_ANR) == 1;
                JSONObject conditionObj = crashState.optJSONObject(CRASH_CONDITION);
                if (conditionObj != null) {
                    JSONArray details = conditionObj.optJSONArray(CRASH_DETAILS);
                    // A missing or empty condition array leaves crashCondition unset at this
                    // point.
                    if (details != null && details.length() > 0) {

                        ArrayList conditions = new ArrayList();

                        for (int i = 0; i < details.length(); i++) {
                            // Entries that are not objects are skipped rather than failing the
                            // parse.
                            JSONObject condition = details.optJSONObject(i);
                            if (condition == null) {
                                continue;
                            }

                            String type = condition.optString(CRASH_EXCEPTION);
                            String message = condition.optString(CRASH_MESSAGE);
                            String stack = condition.optString(CRASH_STACK);

                            // All three strings must be non-empty, and an entry missing any of
                            // them is skipped, not treated as an error.
                            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(message) || TextUtils.isEmpty(stack)) {
                                continue;
                            }

                            conditions.add(new CrashCondition(type, message, stack));
                        }

                        // If every entry was skipped the list is empty and crashCondition stays
                        // null here.
                        if (!conditions.isEmpty()) {
                            crashCondition = new AssistHolderController((CrashCondition[]) (conditions.toArray(new CrashCondition[0])), oomState);
                        }
                    }
                }
            }
            // With OOM on but no usable condition, a controller with no conditions is still built,
            // so crashCondition is never null while oomState is true.
            if (crashCondition == null && oomState) {
                crashCondition = new AssistHolderController((Serializable) null, oomState);
            }
            return new StateConfig(stamp, exit, anr, blockState, blockTrace, fps,
                    lifecycle, oomState, dumpHprof, isFork, isCrash, scan,
                    heapThreshold, threadThreshold, fdThreshold, scanDump, scanFork, scanCrash, leak,
                    sample, threadSample, fdSample, allowBackground, overSizeBitmapRatio, largeBitmapWidth, largeBitmapHeight,
                    logEnable, logTasks, crashCondition);
        } catch (JSONException e) {
            // Any JSONException, including one from a single malformed log task, is logged and
            // yields null rather than a partial config.
            Log.e("StateCommand", "parseJson: ", e);
            return null;
        }
    }
}
