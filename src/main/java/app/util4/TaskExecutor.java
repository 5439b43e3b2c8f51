package app.util4;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared threads: a worker pool, one serial worker and the main thread's Handler, behind
 * static calls. Callers name the same few operations in many ways, so each group below lists its
 * names: background work, serial work, main-thread work (at once when already on the main thread,
 * or always queued), delayed main-thread work and its removal, and thread checks.
 */
public final class TaskExecutor {

    /**
     * The shared instance (type 0). It holds the main-thread Handler that the post, delayed and
     * remove calls use, so a runnable queued by one of them is removed by another.
     */
    public static TaskExecutor instance = new TaskExecutor(0);

    /**
     * Background work: a thread per task when none is idle, idle threads end after 60 s.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<>(), threadFactory("TaskExecutor-worker-"));

    /**
     * One thread with an unbounded queue, so tasks run one after another in submission order.
     */
    private static final ThreadPoolExecutor serialExecutor = new ThreadPoolExecutor(1, 1,
            60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory("TaskExecutor-serial-"));

    static {
        serialExecutor.allowCoreThreadTimeOut(true);
    }

    public final int type;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TaskExecutor(int type) {
        this.type = type;
    }

    private static ThreadFactory threadFactory(String prefix) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> new Thread(runnable, prefix + count.incrementAndGet());
    }

    // Background work on the worker pool.

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Queues the task like execute and hands it back, so the caller can keep working with it.
     */
    public static <T extends Runnable> T submit(T task) {
        executor.execute(task);
        return task;
    }

    public static void executeAsync(Runnable runnable) {
        execute(runnable);
    }

    public static void executeBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void executeCoreAsync(Runnable runnable) {
        execute(runnable);
    }

    public static void executeImmediately(Runnable runnable) {
        execute(runnable);
    }

    public static void executeInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void executeLoad(Runnable runnable) {
        execute(runnable);
    }

    public static void executeOnBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void executeOnCorePool(Runnable runnable) {
        execute(runnable);
    }

    public static void executeOnPool(Runnable runnable) {
        execute(runnable);
    }

    public static void executeTask(Runnable runnable) {
        execute(runnable);
    }

    public static void executeTrack(Runnable runnable) {
        execute(runnable);
    }

    public static void enqueue(Runnable runnable) {
        execute(runnable);
    }

    public static void postLoaderTask(Runnable runnable) {
        execute(runnable);
    }

    public static void postTask(Runnable runnable) {
        execute(runnable);
    }

    public static void postToWorker(Runnable runnable) {
        execute(runnable);
    }

    public static void run(Runnable runnable) {
        execute(runnable);
    }

    public static void runAsync(Runnable runnable) {
        execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOffMainThread(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnWorker(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        execute(runnable);
    }

    public static void runTask(Runnable runnable) {
        execute(runnable);
    }

    public static void schedule(Runnable runnable) {
        execute(runnable);
    }

    public static void submitTask(Runnable runnable) {
        execute(runnable);
    }

    // Serial work, in submission order.

    public static void executeSerial(Runnable runnable) {
        serialExecutor.execute(runnable);
    }

    public static void executeSingle(Runnable runnable) {
        executeSerial(runnable);
    }

    public static void runOnSingleThread(Runnable runnable) {
        executeSerial(runnable);
    }

    // Main thread: runs at once when already there, else queued.

    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void executeOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    // Main thread: always queued behind what is already there.

    public static void post(Runnable runnable) {
        instance.mainHandler.post(runnable);
    }

    public static void postMainTask(Runnable runnable) {
        post(runnable);
    }

    public static void postOnMain(Runnable runnable) {
        post(runnable);
    }

    public static void postOnMainThread(Runnable runnable) {
        post(runnable);
    }

    public static void postToMain(Runnable runnable) {
        post(runnable);
    }

    // Main thread after a delay in milliseconds, and removal of what is still queued there.

    public static void postDelayed(Runnable runnable, long delayMillis) {
        instance.mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void enqueueDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void executeDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void postDelayedOnMain(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void postOnMainDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void schedule(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        instance.mainHandler.removeCallbacks(runnable);
    }

    public static void cancel(Runnable runnable) {
        removeCallbacks(runnable);
    }

    public static void removeMainCallbacks(Runnable runnable) {
        removeCallbacks(runnable);
    }

    public static Handler getHandler() {
        return instance.mainHandler;
    }

    // Thread checks.

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * True on the main thread, where callers keep to cached values instead of the database.
     */
    public static boolean isReady() {
        return isMainThread();
    }

    /**
     * True on the main thread; the Firebase init task then hands its callback back to it.
     */
    public static boolean isRestrictedMode() {
        return isMainThread();
    }

    public static String threadName() {
        return Thread.currentThread().getName();
    }
}
