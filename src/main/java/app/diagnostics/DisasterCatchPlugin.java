/*
 * Detects repeated native crashes and ANRs from earlier runs of this app and hands them to a
 * callback. It can also turn on the enabled flag of a JavaCrashHandler. init must run on the main
 * thread: it copies a DisasterConfig into fields, prepares the shared PerfHelper preferences,
 * builds the handlers once through initHandlers, then runs checkDisaster. checkDisaster picks the
 * newest qualifying exit record and keeps a persisted 300 second list of exit timestamps for each
 * kind. Once that list reaches the listener threshold, it reports through catchDisaster, at most
 * once per 60 seconds per kind, with the trace text from readTrace.
 */
package app.diagnostics;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.recyclerview.widget.j_2;

import app.ads.Strings;

import app.core.CommonUtils;

import app.dispatch2.DisasterHandler;

import app.timing.StartupTimer;

import com.miui.ixnefen.disaster.DisasterInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class DisasterCatchPlugin {

    public Context appContext;
    /**
     * Built in initHandlers; checkDisaster reads its i field as the Context for exit records and
     * its h field as the window for them.
     */
    public j_2 exitInfoReader;
    public JavaCrashHandler aliveHandler;
    /**
     * Set only by initHandlers, and checkDisaster throws until it is true; volatile so a thread
     * that does not hold the lock still sees the latest value.
     */
    public volatile boolean initialized;
    /**
     * Set true by init and passed to the callback with every disaster.
     */
    public volatile boolean ready;
    /**
     * The three enable flags and their listener refs are copied from DisasterConfig in init; a
     * listener is read only when its flag is on, and its threshold is the count of exits within
     * 300 seconds that triggers a report.
     */
    public boolean aliveEnabled = false;

    public ThresholdConfig aliveListenerRef;
    public boolean nativeCrashEnabled = false;

    public ThresholdConfig nativeCrashListenerRef;
    public boolean anrEnabled = false;

    public ThresholdConfig anrListenerRef;
    /**
     * Passed to both handlers only when initHandlers first runs, so a later init with a different
     * value does not reach them.
     */
    public long windowMillis = 0;

    public HashMap<String, String> extras;

    /**
     * Receives every disaster from catchDisaster; while it is null nothing is reported.
     */
    public DisasterHandler callback;

    /**
     * Reads the whole trace stream of an exit record into a string, choosing the format by exit
     * reason. A missing stream gives a fixed message, and an IOException or
     * IllegalArgumentException gives a message with the error text instead of throwing; any other
     * throwable propagates after the stream is closed.
     */
    public static String readTrace(ApplicationExitInfo applicationExitInfo) {
        String str;
        try {
            InputStream traceInputStream = applicationExitInfo.getTraceInputStream();
            try {
                if (traceInputStream != null) {
                    // Native crash traces are binary, so they are sent Base64-encoded
                    if (applicationExitInfo.getReason() == 5) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // Copies in 8 KB chunks until read returns -1, so the whole trace is held
                        // in memory at once.
                        byte[] buffer = new byte[8192];
                        while (true) {
                            int read = traceInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(buffer, 0, read);
                        }
                        // Flag 2 is NO_WRAP, so the encoded trace comes out as one line with no
                        // breaks.
                        str = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2);
                    } else {
                        ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                        byte[] buffer2 = new byte[8192];
                        while (true) {
                            int read2 = traceInputStream.read(buffer2);
                            if (read2 == -1) {
                                break;
                            }
                            byteArrayOutputStream2.write(buffer2, 0, read2);
                        }
                        str = byteArrayOutputStream2.toString(StandardCharsets.UTF_8.name());
                    }
                } else {
                    str = "traceInputStream: null";
                }
                if (traceInputStream != null) {
                    traceInputStream.close();
                }
                return str;
            } catch (Throwable th) {
                if (traceInputStream != null) {
                    try {
                        traceInputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
        } catch (IOException | IllegalArgumentException e) {
            StringBuilder sb = new StringBuilder("Failed to get input stream from ApplicationExitInfo ");
            sb.append(e.getLocalizedMessage());
            return sb.toString();
        }
    }

    /**
     * Throws RuntimeException off the main thread or with a null context; disasterConfig must be
     * non-null. Shares the plugin lock with initHandlers.
     */
    public final synchronized void init(Context context, DisasterConfig disasterConfig) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (context != null) {
                this.appContext = context.getApplicationContext();
                this.ready = true;
                this.aliveEnabled = disasterConfig.aliveEnabled;
                this.aliveListenerRef = disasterConfig.aliveListener;
                this.nativeCrashEnabled = disasterConfig.nativeCrashEnabled;
                this.nativeCrashListenerRef = disasterConfig.nativeCrashListener;
                this.anrEnabled = disasterConfig.anrEnabled;
                this.anrListenerRef = disasterConfig.anrListener;
                this.windowMillis = disasterConfig.windowMillis;
                this.extras = disasterConfig.extras;
                this.callback = disasterConfig.callback;
                // Called once here, before any exit lookup; its result is dropped.
                StartupTimer.getInstance().getProcessStartTime(context);
                // The static PerfHelper instance and its preferences are created at most once,
                // under the PerfHelper class lock, so later plugins or repeated init calls reuse
                // them.
                synchronized (PerfHelper.class) {
                    if (CommonUtils.iconSwitchHelper == null) {
                        CommonUtils.iconSwitchHelper = new PerfHelper(0);
                    }
                    if (PerfHelper.prefs == null) {
                        // Device-protected storage can be read before the user first unlocks the
                        // device, so the stored history is reachable early in boot.
                        PerfHelper.prefs = context.createDeviceProtectedStorageContext().getSharedPreferences("com.miui.ixnefen.disaster", Context.MODE_PRIVATE);
                    }
                }
                // Order matters: checkDisaster throws unless initHandlers has already set
                // initialized.
                initHandlers();
                checkDisaster();
            } else {
                throw new RuntimeException("DisasterCatchPlugin error. init context is null");
            }
        } else {
            throw new RuntimeException("DisasterCatchPlugin init error. must init on main thread");
        }
    }

    /**
     * Builds both handlers on the first call only; later calls return at once and keep the old
     * window.
     */
    public final synchronized void initHandlers() {
        if (this.initialized) {
            return;
        }
        this.aliveHandler = new JavaCrashHandler(this, this.windowMillis);
        this.exitInfoReader = new j_2(this.appContext, this.windowMillis, 1);
        this.initialized = true;
    }

    /**
     * Returns true only when a callback exists and returns normally; any throwable from it is
     * logged and turned into false.
     */
    public final boolean catchDisaster(DisasterInfo disasterInfo) {
        try {
            DisasterHandler disasterHandler = this.callback;
            if (disasterHandler != null) {
                disasterHandler.handleDisaster(disasterInfo, this.ready);
                return true;
            }
        } catch (Throwable th) {
            Log.w("IxneFen.DisasterCatchPlugin", "disaster catch failed " + th);
        }
        return false;
    }

    /**
     * Needs initHandlers to have run first. It turns on the handler when alive is enabled; if
     * native crash or ANR detection is on, it then looks for one exit record to count.
     */
    public final void checkDisaster() {
        if (!this.initialized) {
            throw new RuntimeException("Please init SensibilityPlugin first.");
        }
        if (this.aliveEnabled) {
            JavaCrashHandler javaCrashHandler = this.aliveHandler;
            // The flag is checked and set under the handler's own lock, so the log line appears
            // only once per handler.
            synchronized (javaCrashHandler) {
                if (!javaCrashHandler.enabled) {
                    javaCrashHandler.enabled = true;
                    Log.i("IxneFen.Disaster.Handler", "[onAlive] " + JavaCrashHandler.class.getName());
                }
            }
        }
        // With both exit kinds off, the exit records are never read.
        if (!this.nativeCrashEnabled && !this.anrEnabled) {
            return;
        }
        j_2 reader = this.exitInfoReader;
        Context context = (Context) reader.i;
        ApplicationExitInfo applicationExitInfo = null;
        if (context != null) {
            long processStartTime = StartupTimer.getInstance().getProcessStartTime(context);
            if (processStartTime != -1) {
                // A null package, pid 0 and a limit of 0 ask for every recorded exit of this
                // package.
                List<ApplicationExitInfo> historicalProcessExitReasons = ((ActivityManager) context.getSystemService("activity")).getHistoricalProcessExitReasons(null, 0, 0);
                if (historicalProcessExitReasons.size() > 0) {
                    // Newest first: stop at exits older than the current process start
                    for (ApplicationExitInfo exitInfo : historicalProcessExitReasons) {
                        if (exitInfo.getTimestamp() < processStartTime) {
                            break;
                        }
                        if (!exitInfo.getProcessName().equals(Application.getProcessName())) {
                            continue;
                        }
                        // The window is h times 1000 ms after process start, and zero or less
                        // turns it off. With h = 10 and start 1,000,000, an exit at 1,015,000 is
                        // 15,000 ms later and is skipped; one at 1,008,000 is kept if its reason
                        // is 5 or 6.
                        long windowSeconds = reader.h;
                        if (windowSeconds > 0 && exitInfo.getTimestamp() - processStartTime > windowSeconds * 1000L
                                || exitInfo.getReason() != 5 && exitInfo.getReason() != 6) {
                            continue;
                        }
                        // Only the first match is used, native crash or ANR alike, so with one
                        // kind disabled an older record of the other kind is never examined.
                        applicationExitInfo = exitInfo;
                        break;
                    }
                }
            }
        }
        if (applicationExitInfo == null) {
            return;
        }
        // Read once so the throttle check and the stored time use the same value.
        final long currentTime = System.currentTimeMillis();
        if (this.nativeCrashEnabled && applicationExitInfo.getReason() == 5) {
            PerfHelper perfHelper = PerfHelper.getInstance();
            long timestamp = applicationExitInfo.getTimestamp();
            Long timestampValue = timestamp;
            this.nativeCrashListenerRef.getClass();
            perfHelper.getClass();
            String key = "recent_native_crash_timestamps";
            // The stored list is in time order, and entries more than 300,000 ms before this exit
            // are dropped from the front; a null at the head stops trimming. Example: [t-400000,
            // t-100000] with a new exit t becomes [t-100000, t], size 2.
            LinkedList history = PerfHelper.getLongList(key);
            long windowStart = timestamp - 300000L;
            while (!history.isEmpty()) {
                Long oldest = (Long) history.peekFirst();
                if (oldest == null || oldest >= windowStart) {
                    break;
                }
                history.removeFirst();
            }
            // Appended and saved whether or not a report follows, so the exit counts toward later
            // checks.
            history.add(timestampValue);
            PerfHelper.putLongList(key, history);
            int historySize = history.size();
            StringBuilder sb = Strings.newBuilderInt(historySize, "The APP has experienced ", " native crashes within 300 seconds");
            this.nativeCrashListenerRef.getClass();
            String msg = sb.toString();
            Log.w("IxneFen.DisasterCatchPlugin", msg);
            // At or above the threshold, a report goes out only if more than 60,000 ms have passed
            // since the time under last_enter_safe_mode_2; with no preferences or no stored value
            // the gap is the whole current time. Example: stored 1,000,000 and now 1,050,000 gives
            // 50,000, so no report.
            if (historySize >= this.nativeCrashListenerRef.threshold) {
                PerfHelper.getInstance().getClass();
                SharedPreferences prefs = PerfHelper.prefs;
                long sinceLastEnter = currentTime - (prefs != null ? prefs.getLong("last_enter_safe_mode_2", 0L) : 0L);
                this.nativeCrashListenerRef.getClass();
                if (sinceLastEnter > 60000L) {
                    PerfHelper perfHelper2 = PerfHelper.getInstance();
                    Long lastEnterTime = currentTime;
                    perfHelper2.getClass();
                    // Stored before the callback runs, so the 60 second wait applies even when
                    // catchDisaster returns false.
                    PerfHelper.putLong2("last_enter_safe_mode_2", lastEnterTime);
                    // Kind 2 marks a native crash, and the usage time is the exit time minus the
                    // process start time.
                    catchDisaster(new DisasterInfo(2, "main", msg, applicationExitInfo.toString(), readTrace(applicationExitInfo),
                            applicationExitInfo.getProcessName(),
                            applicationExitInfo.getTimestamp() - StartupTimer.getInstance().getProcessStartTime(this.appContext),
                            applicationExitInfo.getTimestamp()));
                    return;
                }
            }
            return;
        }
        // Same steps as the native branch, but with its own list key, throttle key
        // last_enter_safe_mode_3, kind 3 and the ANR listener.
        if (this.anrEnabled && applicationExitInfo.getReason() == 6) {
            PerfHelper perfHelper = PerfHelper.getInstance();
            long timestamp = applicationExitInfo.getTimestamp();
            Long timestampValue = timestamp;
            this.anrListenerRef.getClass();
            perfHelper.getClass();
            String key = "recent_anr_timestamps";
            LinkedList history = PerfHelper.getLongList(key);
            long windowStart = timestamp - 300000L;
            while (!history.isEmpty()) {
                Long oldest = (Long) history.peekFirst();
                if (oldest == null || oldest >= windowStart) {
                    break;
                }
                history.removeFirst();
            }
            history.add(timestampValue);
            PerfHelper.putLongList(key, history);
            int historySize = history.size();
            StringBuilder sb = Strings.newBuilderInt(historySize, "The APP has experienced ", " anr within 300 seconds");
            this.anrListenerRef.getClass();
            String msg = sb.toString();
            Log.w("IxneFen.DisasterCatchPlugin", msg);
            if (historySize >= this.anrListenerRef.threshold) {
                PerfHelper.getInstance().getClass();
                SharedPreferences prefs = PerfHelper.prefs;
                long sinceLastEnter = currentTime - (prefs != null ? prefs.getLong("last_enter_safe_mode_3", 0L) : 0L);
                this.anrListenerRef.getClass();
                if (sinceLastEnter > 60000L) {
                    PerfHelper perfHelper2 = PerfHelper.getInstance();
                    Long lastEnterTime = currentTime;
                    perfHelper2.getClass();
                    PerfHelper.putLong2("last_enter_safe_mode_3", lastEnterTime);
                    catchDisaster(new DisasterInfo(3, "main", msg, applicationExitInfo.toString(), readTrace(applicationExitInfo),
                            applicationExitInfo.getProcessName(),
                            applicationExitInfo.getTimestamp() - StartupTimer.getInstance().getProcessStartTime(this.appContext),
                            applicationExitInfo.getTimestamp()));
                    return;
                }
            }
            return;
        }
    }
}
