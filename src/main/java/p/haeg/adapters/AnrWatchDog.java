/*
 * Watches for a stalled main thread from a background thread. Each cycle, run() posts tickRunnable
 * to the main looper and then sleeps. If the tick has not run when the sleep ends, lastTickTime is
 * still nonzero. The debugger check and the transformer then decide whether an AnrError goes to
 * listener. The two volatile fields are the only state shared with the main thread.
 */
package p.haeg.adapters;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AnrWatchDog extends Thread {
    /**
     * The default listener rethrows the AnrError on the watchdog thread, so it propagates out of
     * run() and ends that thread.
     */
    public static final AnrListener defaultListener = anrError -> throwAnr(anrError);
    public static final TimeTransformer defaultTransformer = (time) -> transformTime(time);
    public static final InterruptListener defaultInterruptListener = exception -> handleInterrupt(exception);
    public static AnrWatchDog instance;
    public final int timeoutMs;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Runnable tickRunnable = () -> resetTick();
    public AnrListener listener = defaultListener;
    public TimeTransformer transformer = defaultTransformer;
    public InterruptListener interruptListener = defaultInterruptListener;
    public String threadName = "MibeFen_Thread"; // if null, will report main thread
    public boolean reportDebugger = false;
    public boolean ignoreDebugger = false;
    public volatile long lastTickTime = 0L;
    public volatile boolean anrReported = false;

    public AnrWatchDog() {
        this(5000);
    }

    public AnrWatchDog(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    // Posted to the main thread; running it proves the main thread is responsive.
    private void resetTick() {
        lastTickTime = 0L;
        anrReported = false;
    }

    public static void handleInterrupt(InterruptedException exception) {
    }

    public static void throwAnr(AnrError anrError) {
        throw anrError;
    }

    @NonNull
    public AnrWatchDog setListener(@Nullable AnrListener listener) {
        if (listener == null) {
            this.listener = defaultListener;
            return this;
        } else this.listener = listener;
        return this;
    }

    /**
     * The default transformer always yields 0, so the first missed tick is reported at once. With
     * timeoutMs 5000, a tick still unanswered after 5000 ms gives interval 0 and an AnrError
     * carrying 5000.
     */
    public static long transformTime(long timeToTick) {
        return 0;
    }

    /**
     * Only the first call creates and starts the watchdog; later calls ignore their listener.
     */
    public static void install(AnrListener listener) {
        if (instance == null) {
            instance = new AnrWatchDog();
            instance.setListener(listener);
            instance.start();
        }
    }

    @Override
    public void run() {
        this.setName("|ANR-WatchDog|");
        long interval = timeoutMs;
        while (!isInterrupted()) {
            // A new tick is posted only after the previous one ran. While the main thread stays
            // blocked, lastTickTime keeps growing by interval, for example 5000, 10000, 15000.
            boolean needPost = lastTickTime == 0L;
            lastTickTime += interval;
            if (needPost) {
                mainHandler.post(tickRunnable);
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                interruptListener.onInterrupted(e);
                return;
            }
            if (lastTickTime != 0L && !anrReported) {
                // With a debugger attached, the stall is marked reported without calling the
                // listener, so nothing fires until the main thread runs the tick again.
                if (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                    anrReported = true;
                    continue;
                }
                interval = transformer.transform(lastTickTime);
                if (interval <= 0) {
                    AnrError anrError;
                    if (threadName != null)
                        anrError = AnrError.captureThreads(lastTickTime, threadName, reportDebugger);
                    else
                        anrError = AnrError.captureMainThread(lastTickTime);
                    listener.onAnr(anrError);
                    // Resetting to timeoutMs and marking the stall reported gives one report per
                    // stall, until the tick clears both fields.
                    interval = timeoutMs;
                    anrReported = true;
                }
            }
        }
    }

    public interface AnrListener {
        void onAnr(@NonNull AnrError error);
    }

    public interface InterruptListener {
        void onInterrupted(@NonNull InterruptedException exception);
    }

    public interface TimeTransformer {
        long transform(long time);
    }

}
