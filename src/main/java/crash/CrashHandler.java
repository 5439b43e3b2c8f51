/*
 * Installs itself as the default uncaught exception handler when constructed, keeping the handler
 * it replaced. On a crash, uncaughtException restores that previous handler and runs
 * handleException with StrictMode thread disk writes allowed. It then passes the crash on to the
 * previous handler, or exits with status 1 when there is none. handleException walks to the
 * deepest cause, notifies the CrashCallback and calls MergedUtils.y. Only while running does it
 * check the CrashCondition list and flag held by config. These decide whether CrashReporter writes
 * a report of type 2, or type 6 for memory allocation failures.
 */
package crash;

import android.os.StrictMode;
import android.text.TextUtils;

import app.crash.CrashReporter;
import app.log.state.CrashCondition;
import app.sdk.host.AppContext;
import app.sdk.host.CrashCallback;
import app.widget.AssistHolderController;
import control.StartStopController;

import java.nio.charset.Charset;
import java.util.ArrayList;

import app.kotlin.reflect.MergedUtils;

import format.NumberFormatter;

public final class CrashHandler extends StartStopController implements Thread.UncaughtExceptionHandler {
    /**
     * Supplies the CrashCondition array in holder and the flag for memory failures; when it is
     * null, no report is written.
     */
    public AssistHolderController config;
    public Thread.UncaughtExceptionHandler defaultHandler = null;
    public final CrashCallback callback;
    public final CrashReporter reporter;

    public CrashHandler(CrashCallback crashCallback) {
        this.callback = crashCallback;
        this.reporter = new CrashReporter();
        // Read before replacing it, so each crash can be handed on to it later.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // If installing fails, the exception is dropped and the previous handler stays in
            // effect, though defaultHandler is still kept.
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Exception ignored) {
        }
    }

    public final void handleException(Thread thread, Throwable throwable) {
        Charset charset = NumberFormatter.UTF_8;
        Throwable rootCause = throwable;
        while (rootCause.getCause() != null) {
            rootCause = rootCause.getCause();
        }
        // The callback sees both the original throwable and its deepest cause, whether or not the
        // controller is running.
        this.callback.onCrash(thread, throwable, rootCause);
        if (thread == null) {
            return;
        }
        if (throwable == null) {
            return;
        }
        // MergedUtils.y runs whether or not the controller is running. Only the report depends on running.
        if (!this.running) {
            MergedUtils.y(AppContext.instance.app);
            return;
        }
        MergedUtils.y(AppContext.instance.app);
        AssistHolderController assistHolderController = this.config;
        int type = 0;
        // A report is written when a configured condition matches the root cause,
        // or when the flag is set and the root cause is a memory allocation failure.
        decide:
        {
            if (assistHolderController != null) {
                Throwable cause = rootCause;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                // A holder of another type throws ClassCastException, which uncaughtException
                // catches before passing the crash on.
                CrashCondition[] conditions = (CrashCondition[]) assistHolderController.holder;
                matched:
                {
                    if (conditions != null) {
                        String localizedMessage = cause.getLocalizedMessage();
                        // A null message ends the decision with no report and skips the flag check
                        // as well.
                        if (localizedMessage == null) {
                            break decide;
                        }
                        ArrayList<CrashCondition> candidates = new ArrayList<>();
                        // Keeps conditions whose class name is "*" or exactly the cause's class
                        // name; null entries and empty names are skipped.
                        for (CrashCondition crashCondition : conditions) {
                            if (crashCondition != null) {
                                String className = crashCondition.throwableClassName;
                                if (!TextUtils.isEmpty(className) && (className.equals("*") || className.equals(cause.getClass().getName()))) {
                                    candidates.add(crashCondition);
                                }
                            }
                        }
                        // The first candidate counts as a match if it has a non-empty message and
                        // stack class. Its message must be "*" or a substring of the cause's
                        // message. Its stack class must be "*" or a prefix of some frame's class
                        // name.
                        for (CrashCondition crashCondition : candidates) {
                            if (TextUtils.isEmpty(crashCondition.throwableMessage)) {
                                continue;
                            }
                            String stackClass = crashCondition.stackClass;
                            if (TextUtils.isEmpty(stackClass)) {
                                continue;
                            }
                            String message = crashCondition.throwableMessage;
                            if (!message.equals("*") && !localizedMessage.contains(message)) {
                                continue;
                            }
                            if (stackClass.equals("*")) {
                                break matched;
                            }
                            for (StackTraceElement stackTraceElement : cause.getStackTrace()) {
                                if (stackTraceElement.getClassName().startsWith(stackClass)) {
                                    break matched;
                                }
                            }
                        }
                    }
                    // Without a match, a report still follows when flag is set and the cause is an
                    // OutOfMemoryError or a CursorWindowAllocationException, compared by class
                    // name.
                    if (!assistHolderController.flag || !(cause instanceof OutOfMemoryError)
                            && !cause.getClass().getName().equals("android.database.CursorWindowAllocationException")) {
                        break decide;
                    }
                }
                // A matched IllegalStateException gives type 2; an OutOfMemoryError gives 6,
                // whether it matched a condition or came through the flag.
                if (!(rootCause instanceof OutOfMemoryError)
                        && !rootCause.getClass().getName().equals("android.database.CursorWindowAllocationException")) {
                    type = 2;
                } else {
                    type = 6;
                }
            }
        }
        // type stays 0 when config is null, a message is missing or nothing matched, and then
        // nothing is written.
        if (type != 0) {
            this.reporter.syncWriteExceptionReport(type, thread, throwable);
        }
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        if (uncaughtExceptionHandler != null) {
            // When a previous handler exists it becomes the default again first, so later uncaught
            // exceptions that reach the default go to it instead of here.
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        }
        try {
            StrictMode.ThreadPolicy allowThreadDiskWrites = StrictMode.allowThreadDiskWrites();
            handleException(thread, throwable);
            StrictMode.setThreadPolicy(allowThreadDiskWrites);
        } catch (Throwable handlingError) {
            // A failure while handling still forwards the original throwable, not the handling
            // error.
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(thread, throwable);
            } else {
                System.exit(1);
            }
            return;
        }
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
            return;
        }
        System.exit(1);
    }
}
