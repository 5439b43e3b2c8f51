package p.haeg.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Reads fields of an ad network's objects by name and calls their static methods by name, as the
 * remote config names them. A depth says how many superclasses above the object's own class are
 * searched for the field; with no depth the whole class chain is searched. A lookup that finds
 * nothing, or finds a value of another type, gives null.
 */
public final class ReflectionUtils2 {

    private ReflectionUtils2() {
    }

    // ------------------------------------------------------------------ fields

    @Nullable
    private static Field fieldOf(@Nullable Class<?> cls, @Nullable String name, int depth) {
        if (name == null) return null;
        int level = 0;
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException | RuntimeException e) {
                // Looked for in the superclass next.
            }
            if (depth >= 0 && ++level > depth) break;
        }
        return null;
    }

    @Nullable
    private static <T> T valueOf(@Nullable Object source, @Nullable String name, int depth, @NonNull Class<T> type) {
        if (source == null) return null;
        Field field = fieldOf(source.getClass(), name, depth);
        Object value = getFieldValue(source, field);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    @Nullable
    public static Field findField(@Nullable Class<?> cls, @Nullable String name) {
        return fieldOf(cls, name, -1);
    }

    @Nullable
    public static Field getField(@Nullable Class<?> cls, @Nullable String name) {
        return fieldOf(cls, name, -1);
    }

    @Nullable
    public static Object getFieldValue(@Nullable Object source, @Nullable Field field) {
        if (source == null || field == null) return null;
        try {
            field.setAccessible(true);
            return field.get(source);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static <T> T getField(@Nullable Object source, @Nullable String name, @NonNull Class<T> type) {
        return valueOf(source, name, -1, type);
    }

    @Nullable
    public static <T> T getField(@Nullable Object source, @Nullable String name, int depth, @NonNull Class<T> type) {
        return valueOf(source, name, depth, type);
    }

    @Nullable
    public static <T> T getFieldValue(@Nullable Object source, @Nullable String name, @NonNull Class<T> type) {
        return valueOf(source, name, -1, type);
    }

    @Nullable
    public static <T> T getFieldValue(@Nullable Object source, @Nullable String name, int depth, @NonNull Class<T> type) {
        return valueOf(source, name, depth, type);
    }

    @Nullable
    public static <T> T getFieldAtDepth(@Nullable Object source, @Nullable String name, int depth, @NonNull Class<T> type) {
        return valueOf(source, name, depth, type);
    }

    @Nullable
    public static <T> T findFieldValue(@Nullable Object source, @Nullable String name, int depth, @NonNull Class<T> type) {
        return valueOf(source, name, depth, type);
    }

    @Nullable
    public static <T> T readField(@Nullable Object source, @Nullable String name, @NonNull Class<T> type) {
        return valueOf(source, name, -1, type);
    }

    /** Only the object's own class is searched. */
    @Nullable
    public static <T> T getDeclaredFieldValue(@Nullable Object source, @Nullable String name, @NonNull Class<T> type) {
        return valueOf(source, name, 0, type);
    }

    @Nullable
    public static <T> T getNestedField(@Nullable Object source, @Nullable String name, @NonNull Class<T> type) {
        return valueOf(source, name, -1, type);
    }

    /** The enum that the object holds in the named field. */
    @Nullable
    public static Object reflectCall(@Nullable Object source, @Nullable String name, int depth, @NonNull Class<?> type) {
        return valueOf(source, name, depth, type);
    }

    // ------------------------------------------------------------------ static calls

    /** Calls the static method of basePackage.className that takes no argument. */
    @Nullable
    public static Object reflectCall(@NonNull String basePackage, @Nullable String className, @Nullable String methodName) {
        if (className == null || methodName == null) return null;
        try {
            Method method = Class.forName(basePackage + "." + className).getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(null);
        } catch (Exception | LinkageError e) {
            SdkLogger.logThrowable(e);
            return null;
        }
    }

    /** The object that the static method of basePackage.className hands out. */
    @Nullable
    public static Object createInstance(@NonNull String basePackage, @Nullable String className, @Nullable String methodName) {
        return reflectCall(basePackage, className, methodName);
    }

    // ------------------------------------------------------------------ activities

    /** The resumed activity of the app (else any of its activities), read from the framework's activity records. */
    @Nullable
    public static Activity findActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Map<?, ?> activities = getFieldValue(thread, "mActivities", Map.class);
            if (activities == null) return null;
            Activity any = null;
            for (Object record : activities.values()) {
                Activity activity = getFieldValue(record, "activity", Activity.class);
                Boolean paused = getFieldValue(record, "paused", Boolean.class);
                if (activity == null) continue;
                if (Boolean.FALSE.equals(paused)) return activity;
                any = activity;
            }
            return any;
        } catch (Exception | LinkageError e) {
            SdkLogger.logThrowable(e);
            return null;
        }
    }

    @Nullable
    public static Activity findTopActivity() {
        return findActivity();
    }
}
