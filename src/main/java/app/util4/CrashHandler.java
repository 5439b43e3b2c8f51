/*
 * Handles uncaught exceptions in one of two modes chosen at construction. Composite mode counts
 * each crash in stored preferences, then checks the throwable and its cause chain against a set of
 * known crash kinds. A match is logged, reported to the analytics tracker and ends the process.
 * Any other crash goes to previousHandler, or ends the process if none is set. Background mode
 * installs itself as the default handler at construction and ends the process without delegating
 * when the assistant is disabled and the last delegated crash lies within a configured window;
 * otherwise it stamps the time and delegates.
 */
package app.util4;

import android.content.res.Resources;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.DeadSystemException;
import android.os.Process;
import android.os.SystemClock;
import android.os.TransactionTooLargeException;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.devmode.DevHandleableRuntimeException;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.assistant.AssetTextReader;
import app.assistant.AssistStateManager;

import java.util.concurrent.TimeUnit;
import logging.WidgetLog;

public final class CrashHandler
        implements Thread.UncaughtExceptionHandler {
    /**
     * The mode value selects the branch in both the constructor and uncaughtException; any value
     * other than MODE_COMPOSITE takes the background branch of uncaughtException.
     */
    private static final int MODE_COMPOSITE = 0;
    private static final int MODE_BACKGROUND = 1;
    private static final String TAG = "CrashHandler";
    private static final String IDLE_CRASH_TIMES_KEY = "idle_crash_times";
    private static final String UNBLOCK_CRASH_TIME_KEY = "unblock_crash_time";
    /**
     * The shared instance uses composite mode, so its constructor installs nothing and
     * previousHandler stays null until a caller assigns it.
     */
    public static final CrashHandler INSTANCE = new CrashHandler(MODE_COMPOSITE);
    /**
     * Public so a caller can chain the earlier handler; while it is null, an unmatched crash ends
     * the process directly.
     */
    public Thread.UncaughtExceptionHandler previousHandler;

    public final int mode;

    public CrashHandler(int mode) {
        this.mode = mode;
        switch (mode) {
            case MODE_COMPOSITE:
                break;
            case MODE_BACKGROUND:
                // The current default is saved before it is replaced so a crash can still reach
                // it; swapping these two lines would make the handler delegate to itself.
                previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(this);
                WidgetLog.i("BackgroundCrashHandler", "init: " + previousHandler);
                break;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        switch (mode) {
            case MODE_COMPOSITE: {
                MethodRecorder.i(15809);
                // The counter is read, incremented and written back before classification, so it
                // counts every crash this mode sees, matched or not; with the default 0 the first
                // crash stores 1.
                int times = PrefHelpers.getInt(IDLE_CRASH_TIMES_KEY, 0) + 1;
                PrefHelpers.putInt(IDLE_CRASH_TIMES_KEY, times);

                WidgetLog.d(TAG, "crashTimes:" + times);
                MethodRecorder.i(15813);
                // A true result means the crash is one of the known kinds ended here rather than
                // passed on.
                boolean killProcess = target(throwable);
                MethodRecorder.o(15813);
                if (killProcess) {
                    WidgetLog.e(TAG, "[handled throwable] thread : "
                            + thread.getName() + ", throwable : " + throwable.getMessage());
                    AnalyticsTracker.recordException2(throwable);
                    MethodRecorder.i(15812);
                    // The kill comes one second after the log and report calls above; killProcess
                    // and System.exit both end the process, so the closing calls and return after
                    // them are not reached once it dies.
                    SystemClock.sleep(1000);
                    Process.killProcess(Process.myPid());
                    System.exit(1);
                    MethodRecorder.o(15812);
                    MethodRecorder.o(15809);
                    return;
                }
                if (previousHandler != null) {
                    WidgetLog.e(TAG, "[can't handled throwable] thread : "
                            + thread.getName() + ", throwable : " + throwable.getMessage());
                    previousHandler.uncaughtException(thread, throwable);
                } else {
                    MethodRecorder.i(15812);
                    SystemClock.sleep(1000);
                    Process.killProcess(Process.myPid());
                    System.exit(1);
                    MethodRecorder.o(15812);
                }
                MethodRecorder.o(15809);
                break;
            }

            default: {
                MethodRecorder.i(15532);
                // Makes sure the preference store has the application context before the reads
                // below.
                if (!PrefHelpers.isReady()) {
                    PrefHelpers.setAppContext(PAApplication.getInstance());
                }
                // The window is in minutes, as the TimeUnit.MINUTES conversion below shows,
                // default 120; with 120 it spans 7,200,000 ms.
                long lastBlockCrashInterval = PrefHelpers.getLong(
                        "firebase_remoteconfigbackground_crash_unblock_interval", 120L);
                // Time the last crash was passed to previousHandler; with the default 0 the
                // elapsed time on a first crash is the whole current epoch time, far beyond a
                // 120-minute window.
                long lastBlockCrashTime = PrefHelpers.getLong(UNBLOCK_CRASH_TIME_KEY, 0L);
                AssetTextReader.init();

                // check background crash time
                if (!AssistStateManager.getInstance().isEnabled()
                        && System.currentTimeMillis() - lastBlockCrashTime <= TimeUnit.MINUTES.toMillis(lastBlockCrashInterval)) {
                    // This branch is reached only when the assistant is disabled and the last
                    // delegated crash is recent. For example, a crash 30 minutes after the last
                    // one, with the default interval, gives 1,800,000 ≤ 7,200,000 ms and ends the
                    // process here.
                    WidgetLog.e("BackgroundCrashHandler", "background crash!!! Thread : "
                            + thread.getName() + ", throwable : " + throwable.getMessage());
                    MethodRecorder.i(15534);
                    SystemClock.sleep(1000);
                    Process.killProcess(Process.myPid());
                    System.exit(1);
                    MethodRecorder.o(15534);
                }
                // record when a crash was last passed on to the previous handler
                if (previousHandler != null) {
                    WidgetLog.e("BackgroundCrashHandler", "[can't handled throwable] thread : "
                            + thread.getName() + ", throwable : " + throwable.getMessage());
                    // The stamp is written before delegating, so it is recorded even if the
                    // delegated handler does not return. It also starts the window that the check
                    // above compares against.
                    PrefHelpers.putLong(UNBLOCK_CRASH_TIME_KEY, System.currentTimeMillis());
                    previousHandler.uncaughtException(thread, throwable);
                } else {
                    MethodRecorder.i(15534);
                    SystemClock.sleep(1000);
                    Process.killProcess(Process.myPid());
                    System.exit(1);
                    MethodRecorder.o(15534);
                }
                MethodRecorder.o(15532);
                break;
            }
        }
    }

    // Returns true when the throwable or one of its causes is a known crash that is handled here.
    private boolean target(Throwable throwable) {
        // A null cause ends the recursion down the getCause chain, returning false when no link
        // matched.
        if (throwable == null) return false;
        MethodRecorder.i(15814);
        if (throwable instanceof DevHandleableRuntimeException) {
            MethodRecorder.o(15814);
            return true;
        }
        if (throwable instanceof DeadSystemException) {
            MethodRecorder.o(15814);
            return true;
        }
        if (throwable instanceof DeadObjectException) {
            MethodRecorder.o(15814);
            return true;
        }
        // Beyond the type checks, any throwable whose message contains "DeadObjectException"
        // counts as that crash, such as one that wraps it only in its text.
        String message = throwable.getMessage();
        boolean deadObjectException = isDeadObjectException(message);
        if (deadObjectException) {
            MethodRecorder.o(15814);
            return true;
        }
        // TransactionTooLargeException
        if (throwable instanceof TransactionTooLargeException) {
            // A TransactionTooLargeException matches only through its cause; the checks below are
            // skipped for it.
            Throwable cause = throwable.getCause();
            MethodRecorder.o(15814);
            return target(cause);
        }
        // SecurityException
        if (throwable instanceof SecurityException && Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            // A SecurityException counts only on API level R (30), and only when a frame of the
            // connectivity getNetworkCapabilities binder proxy is on its stack.
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            if (isHandledSecurityException(stackTraceElements)) {
                MethodRecorder.o(15814);
                return true;
            }
        }
        // Resources.NotFoundException
        if (throwable instanceof Resources.NotFoundException) {
            // A NotFoundException matches only when its message names the
            // DeviceFormFactor.isTablet method; any other one falls through to its cause.
            boolean tablet = isNotFoundExceptionForDeviceFormFactor(message);
            if (tablet) {
                MethodRecorder.o(15814);
                return true;
            }
        }
        // Otherwise check the cause
        Throwable cause = throwable.getCause();
        MethodRecorder.o(15814);
        return target(cause);
    }

    private boolean isDeadObjectException(String message) {
        MethodRecorder.i(15815);
        boolean contains = (message == null)
                ? false
                : message.contains("DeadObjectException");
        MethodRecorder.o(15815);
        return contains;
    }

    private boolean isHandledSecurityException(StackTraceElement[] stackTraceElements) {
        MethodRecorder.i(15816);
        MethodRecorder.i(15817);
        boolean result = false;
        // looks for a frame of ConnectivityManager's getNetworkCapabilities binder call
        select:
        if (stackTraceElements != null && stackTraceElements.length > 0) {
            for (StackTraceElement element : stackTraceElements) {
                if (element != null) {
                    // The frame's full text, not just its class name, is searched, since toString
                    // joins class, method and source position.
                    String className = element.toString();
                    if (className.contains("IConnectivityManager$Stub$Proxy.getNetworkCapabilities")) {
                        result = true;
                        // The labeled break leaves both the loop and the enclosing if at the first
                        // matching frame.
                        break select;
                    }
                }
            }
        }
        MethodRecorder.o(15817);
        MethodRecorder.o(15816);
        return result;
    }

    private boolean isNotFoundExceptionForDeviceFormFactor(String message) {
        MethodRecorder.i(15815);
        boolean contains = (message == null)
                ? false
                : message.contains("org.chromium.ui.base.DeviceFormFactor.isTablet");
        MethodRecorder.o(15815);
        return contains;
    }
}
