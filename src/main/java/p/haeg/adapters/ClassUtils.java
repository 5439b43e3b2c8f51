package p.haeg.adapters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * The SDK's small helpers: whether an ad network's class is on the class path, running work on the
 * main thread or in the background without letting it throw, sampling, and the markup codecs.
 */
public final class ClassUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService background = Executors.newCachedThreadPool();
    private static final Random random = new Random();

    private ClassUtils() {
    }

    // ------------------------------------------------------------------ class path

    /** The class, or null when it is not on the class path. */
    @Nullable
    public static Class<?> findClass(@Nullable String className) {
        if (className == null || className.isEmpty()) return null;
        try {
            return Class.forName(className, false, ClassUtils.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    public static boolean isClassAvailable(@Nullable String className) {
        return findClass(className) != null;
    }

    public static boolean classExists(@Nullable String className) {
        return isClassAvailable(className);
    }

    public static boolean hasClass(@Nullable String className) {
        return isClassAvailable(className);
    }

    public static boolean isClassPresent(@Nullable String className) {
        return isClassAvailable(className);
    }

    public static boolean isPresent(@Nullable String className) {
        return isClassAvailable(className);
    }

    public static boolean isClassLoaded(@Nullable String className) {
        return isClassAvailable(className);
    }

    public static boolean isClassLoadable(@Nullable String className) {
        return isClassAvailable(className);
    }

    public static boolean isSdkClassPresent(@Nullable String className) {
        return isClassAvailable(className);
    }

    public static boolean isAvailable(@Nullable String className) {
        return isClassAvailable(className);
    }

    /** True when the package is installed on the device (the host app's own package is). */
    public static boolean isPackageAvailable(@Nullable Context context, @Nullable String packageName) {
        if (context == null || packageName == null) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAvailable(@Nullable Context context, @Nullable String packageName) {
        return isPackageAvailable(context, packageName);
    }

    /**
     * A network is allowed unless the publisher's list of networks leaves it out; with no list
     * every network is allowed.
     */
    public static boolean isSdkAllowed(@Nullable Object allowedSdks, @NonNull AdSdk adSdk) {
        if (!(allowedSdks instanceof Collection)) return true;
        Collection<?> allowed = (Collection<?>) allowedSdks;
        return allowed.isEmpty() || allowed.contains(adSdk) || allowed.contains(adSdk.getId())
                || allowed.contains(adSdk.name()) || allowed.contains(adSdk.getLowerCaseName());
    }

    // ------------------------------------------------------------------ threads

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static void runCatching(@Nullable Runnable task) {
        if (task == null) return;
        try {
            task.run();
        } catch (Exception | OutOfMemoryError e) {
            SdkLogger.logThrowable(e);
        }
    }

    /** Runs the task on the main thread: at once when already there, else posted. */
    public static void runOnMainThread(@Nullable Runnable task) {
        if (isMainThread()) {
            runCatching(task);
        } else {
            mainHandler.post(() -> runCatching(task));
        }
    }

    public static void dispatch(@Nullable Runnable task) {
        runOnMainThread(task);
    }

    public static void execute(@Nullable Runnable task) {
        runOnMainThread(task);
    }

    public static void runSafe(@Nullable Runnable task) {
        runOnMainThread(task);
    }

    public static void runSafely(@Nullable Runnable task) {
        runOnMainThread(task);
    }

    /** Posts the task to the main thread's queue, even from the main thread. */
    public static void post(@Nullable Runnable task) {
        mainHandler.post(() -> runCatching(task));
    }

    public static void postTask(@Nullable Runnable task) {
        post(task);
    }

    public static void postToMainThread(@Nullable Runnable task) {
        post(task);
    }

    public static void postDelayed(@Nullable Runnable task, long delayMillis) {
        mainHandler.postDelayed(() -> runCatching(task), delayMillis);
    }

    public static void postToMainThreadDelayed(@Nullable Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    /** Runs the task on a background thread. */
    public static void runTask(@Nullable Runnable task) {
        background.execute(() -> runCatching(task));
    }

    public static void runSafeAsync(@Nullable Runnable task) {
        runTask(task);
    }

    /**
     * Runs the callable on the main thread: at once when immediate is true and the activity is
     * still there, otherwise once the activity is destroyed. Nothing runs when the activity is
     * already gone.
     */
    public static void observeActivity(@Nullable WeakReference<Activity> activityRef, @NonNull SafeCallable callable, boolean immediate) {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null) return;
        if (immediate) {
            activity.runOnUiThread(() -> call(callable));
            return;
        }
        Application application = activity.getApplication();
        if (application == null) return;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(@NonNull Activity destroyed) {
                if (destroyed != activity) return;
                application.unregisterActivityLifecycleCallbacks(this);
                runOnMainThread(() -> call(callable));
            }

            @Override
            public void onActivityCreated(@NonNull Activity a, @Nullable Bundle state) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity a) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity a) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity a) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle state) {
            }
        });
    }

    private static void call(SafeCallable callable) {
        try {
            callable.call();
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    // ------------------------------------------------------------------ sampling

    /** True for the given share of calls: 0 never, 1 always. */
    public static boolean passesSampling(double rate) {
        return random.nextDouble() < rate;
    }

    public static boolean isSampledRate(float rate) {
        return passesSampling(rate);
    }

    // ------------------------------------------------------------------ text

    @Nullable
    public static String stackTraceOf(@Nullable Throwable throwable) {
        if (throwable == null) return null;
        String trace = Log.getStackTraceString(throwable);
        return trace.isEmpty() ? null : trace;
    }

    /** Base64 text to UTF-8 text; null when it is not Base64. */
    @Nullable
    public static String decodeData(@Nullable String data) {
        if (data == null || data.isEmpty()) return null;
        try {
            return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Base64 of gzip data to its text; null when it is neither. */
    @Nullable
    public static String decompress(@Nullable String data) {
        if (data == null || data.isEmpty()) return null;
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            SdkLogger.logException(e);
            return null;
        }
    }

    /** URL-encodes the text (UTF-8). */
    @NonNull
    public static String encode(@NonNull String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
