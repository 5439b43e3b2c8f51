package io.branch.search.internal.offlinemode;

/**
 * An interface for registering an {@link OfflineStateListener} to be notified
 * of network state changes.
 */
public interface StateListenerRegistrar {
    /**
     * Registers the listener for network state changes.
     *
     * @param listener   Listener to notify if the state has changed
     * @param isOnOnline flag passed along with the registration
     */
    void registerStateListeners(OfflineStateListener listener, boolean isOnOnline);

    /**
     * Boilerplate for providing default implementations of kotlin.
     */
    abstract class RegistrarDefaults {

        /**
         * Fills in the default flag, then registers; a non-null ignored argument means a super
         * call and throws.
         */
        public static void registerStateListeners(StateListenerRegistrar stateListenerRegistrar, OfflineStateListener listener, boolean b, int defaultMask, Object ignored) {
            if (ignored != null) {
                throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: registerStateListeners"
                );
            }
            // Bit 2 marks the flag as omitted, so it defaults to true.
            if ((defaultMask & 2) != 0) {
                b = true;
            }
            stateListenerRegistrar.registerStateListeners(listener, b);
        }
    }
}
