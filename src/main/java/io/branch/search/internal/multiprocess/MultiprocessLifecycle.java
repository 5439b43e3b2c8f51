package io.branch.search.internal.multiprocess;

import androidx.annotation.NonNull;

/**
 * An object which controls the lifecycle of a multiprocess connection.
 */
public interface MultiprocessLifecycle {

    /**
     * Sets a listener for this lifecycle.
     *
     * @param multiprocessCallback a callback.
     */
    void setCallback(@NonNull MultiprocessCallback multiprocessCallback);

    /**
     * Binds the connection.
     */
    void bind();

    /**
     * Indicates if the lifecycle is bound.
     */
    boolean isBound();

    /**
     * An encapsulation for a multiprocess listener.
     */
    interface MultiprocessCallback {

        /**
         * Called when some messages are for us to be processed.
         *
         * @param in the messages.
         */
        void onMessage(message.MessageBundle in);

        /**
         * To be called on timeout.
         */
        void onTimeout();

        /**
         * Called whenever we're connected.
         */
        void onConnected();

        /**
         * Called whenever we're disconnected.
         */
        void onDisconnected();
    }

}
