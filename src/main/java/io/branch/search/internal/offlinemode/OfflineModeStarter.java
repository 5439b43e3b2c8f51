package io.branch.search.internal.offlinemode;

import android.content.Context;

/**
 * Interface for classes which can start offline mode.
 */
public interface OfflineModeStarter {

    /**
     * Checks to see if this handler is available.
     *
     * @param context the app context.
     * @return true if we can use this handler class
     */
    boolean isAvailable(Context context);

    /**
     * Starts offline mode.
     *
     * @param offlineModeListener a way to communicate back the beginning and end of offline mode
     * @param startImmediately    whether to begin immediately
     */
    void start(OfflineModeListener offlineModeListener, boolean startImmediately);

    /**
     * Boilerplate for providing default implementations of kotlin.
     */
    abstract class StartDefaults {

        // necessary because super calls with default args are not supported
        public static void start(
            OfflineModeStarter offlineModeStarter,
            OfflineModeListener offlineModeListener,
            boolean startImmediately,
            int defaultMask,
            Object ignored
        ) {
            // A non-null last argument marks a super call, which this default-argument path cannot
            // serve, so it throws instead of starting.
            if (ignored != null) {
                throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: start"
                );
            }
            // Bit 2 of the mask means the caller left startImmediately out; it then defaults to
            // true, whatever value was passed.
            if ((defaultMask & 2) != 0) {
                startImmediately = true;
            }
            offlineModeStarter.start(offlineModeListener, startImmediately);
        }
    }
}
