package p.haeg.adapters;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Checks that an ad network or a package is there before the SDK touches it, and runs the SDK's
 * small tasks on the right thread (through ClassUtils).
 */
public final class ClassAvailability {

    private ClassAvailability() {
    }

    public static boolean isAvailable(@Nullable String className) {
        return ClassUtils.isClassAvailable(className);
    }

    /** Whether the web controller has an ad format to load the next ad for; no class is named for a format. */
    public static boolean isAvailable(@Nullable AdFormat adFormat) {
        return adFormat != null;
    }

    public static boolean isAvailable(@Nullable Context context, @Nullable String packageName) {
        return ClassUtils.isPackageAvailable(context, packageName);
    }

    public static boolean isClassAvailable(@Nullable String className) {
        return ClassUtils.isClassAvailable(className);
    }

    public static boolean classExists(@Nullable String className) {
        return ClassUtils.isClassAvailable(className);
    }

    public static boolean hasClass(@Nullable String className) {
        return ClassUtils.isClassAvailable(className);
    }

    public static boolean isClassPresent(@Nullable String className) {
        return ClassUtils.isClassAvailable(className);
    }

    public static boolean isPresent(@Nullable String className) {
        return ClassUtils.isClassAvailable(className);
    }

    public static boolean isSdkAvailable(@Nullable String className) {
        return ClassUtils.isClassAvailable(className);
    }

    /** True when a process of the package runs in the foreground. */
    public static boolean isAppInForeground(@Nullable Context context, @Nullable String packageName) {
        if (context == null || packageName == null) return false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName != null && process.processName.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }

    /** See ClassUtils.observeActivity. */
    public static void invokeSafely(@Nullable WeakReference<Activity> activityRef, @NonNull SafeCallable callable, boolean immediate) {
        ClassUtils.observeActivity(activityRef, callable, immediate);
    }

    public static void runIfAvailable(@Nullable Runnable task) {
        ClassUtils.runOnMainThread(task);
    }

    public static void post(@Nullable Runnable task) {
        ClassUtils.post(task);
    }

    public static void runAsync(@Nullable Runnable task) {
        ClassUtils.runTask(task);
    }

    /** The part of text from start to end, clamped to the text; "" when nothing is left. */
    @NonNull
    public static String substring(@Nullable String text, int start, int end) {
        if (text == null) return "";
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        return text.substring(from, to);
    }
}
