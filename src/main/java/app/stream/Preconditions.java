/*
 * Static checks that throw IllegalArgumentException or NullPointerException with the given
 * message, plus two shared executors: ioExecutor is Glide's main-thread executor and
 * computeExecutor its direct executor, which runs each task on the calling thread.
 */
package app.stream;

public abstract class Preconditions {
    public static final java.util.concurrent.Executor ioExecutor = com.bumptech.glide.util.Executors.mainThreadExecutor();
    public static final java.util.concurrent.Executor computeExecutor = com.bumptech.glide.util.Executors.directExecutor();

    public static void checkArgument(boolean condition, String str) {
        if (condition) {
            return;
        }
        throw new IllegalArgumentException(str);
    }

    public static void checkNotNull(Object obj) {
        checkNotNullWithMessage(obj, "Argument must not be null");
    }

    public static void checkNotNullWithMessage(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }
}
