package miuix.animation.utils;

/**
 * Stand-in for the log helper of the maker's UI animation library: only the stack-trace text that
 * the app's callers append to their messages.
 */
public final class LogUtils {

    private LogUtils() {
    }

    /** The calling thread's stack, at most depth frames below the caller, one frame a line. */
    public static String getStackTrace(int depth) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder();
        // 0 is Thread.getStackTrace, 1 this method, 2 the caller.
        for (int i = 2; i < stack.length && i < depth + 2; i++) {
            builder.append('\n').append(stack[i]);
        }
        return builder.toString();
    }
}
