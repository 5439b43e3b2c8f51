package io.branch.search.internal.offlinemode;

import android.content.Context;

/**
 * Interface for classes which can handle offline mode operations or events.
 */
public interface OfflineModeHandler {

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
     * @param offlineStateCallbacks a way to communicate back the beginning and end of offline mode
     * @param startImmediately      whether to begin immediately
     */
    void start(OfflineStateCallbacks offlineStateCallbacks, boolean startImmediately);

    /**
     * Boilerplate for providing default implementations of kotlin.
     */
    abstract class HandlerStartDefaults {

        /**
         * Fills in defaults before calling start; the ignored argument must be null, since super
         * calls are not supported here.
         */
        public static void start(
            OfflineModeHandler offlineModeHandler,
            OfflineStateCallbacks offlineStateCallbacks,
            boolean startImmediately,
            int defaultMask,
            Object ignored
        ) {
            if (ignored != null) {
                throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: start"
                );
            }
            // Bit 2 set means startImmediately was omitted, so it becomes true regardless of the
            // value passed.
            if ((defaultMask & 2) != 0) {
                startImmediately = true;
            }
            offlineModeHandler.start(offlineStateCallbacks, startImmediately);
        }
    }
}
