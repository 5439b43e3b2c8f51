package io.branch.search.internal.offlinemode;

import android.content.Context;

/**
 * Interface for classes which can handle offline mode operations or events.
 */
public interface OfflineStartable {

    /**
     * Checks to see if this handler is available.
     *
     * @param context the app context.
     * @return true if we can use this handler class
     */
    boolean isAvailable(Context context);

    /**
     * Starts this class's handling logic.
     *
     * @param offlineSessionListener a way to communicate back the beginning and end of offline mode
     * @param debugMode              debug mode flag
     * @param isSessionBegun         true if there is an active session begun
     */
    void start(
        OfflineSessionListener offlineSessionListener,
        boolean debugMode,
        boolean isSessionBegun
    );

    /**
     * Boilerplate for providing default implementations of kotlin.
     */
    abstract class StartableDefaults {

        /**
         * Each mask bit marks one omitted argument whose default is true; a non-null ignored
         * argument throws before anything starts.
         */
        public static void start(OfflineStartable offlineStartable, OfflineSessionListener offlineSessionListener, boolean debugMode, boolean isSessionBegun, int defaultMask, Object ignored) {
            if (ignored != null) {
                throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: start"
                );
            }
            // Bit 2 covers debugMode.
            if ((defaultMask & 2) != 0) {
                debugMode = true;
            }
            // Bit 4 covers isSessionBegun; a mask of 6 sets both bits and turns both flags on.
            if ((defaultMask & 4) != 0) {
                isSessionBegun = true;
            }
            offlineStartable.start(offlineSessionListener, debugMode, isSessionBegun);
        }
    }
}
