package app.stream;

/**
 * Static argument checks. The class also holds two shared executors, created when the class loads.
 */
public abstract class Preconditions {
    public static final androidx.camera.core.impl.utils.executor.a_2 ioExecutor = new androidx.camera.core.impl.utils.executor.a_2(1);
    public static final androidx.camera.core.impl.utils.executor.a_2 computeExecutor = new androidx.camera.core.impl.utils.executor.a_2(2);

    public static void checkArgument(boolean condition, String str) {
        if (condition) {
            return;
        }
        // The message is passed through unchanged.
        throw new IllegalArgumentException(str);
    }

    public static void checkNotNull(Object obj) {
        checkNotNullWithMessage(obj, "Argument must not be null");
    }

    public static void checkNotNullWithMessage(Object obj, String str) {
        // Fails here with the given message rather than at a later dereference.
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }
}
