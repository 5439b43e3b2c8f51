package io.branch.search.internal.multiprocess;

import androidx.annotation.NonNull;

import io.branch.search.service.IBranchSearchService;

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
     *
     * @return whether the bind request was accepted.
     */
    boolean bind();

    /**
     * Unbinds the connection.
     */
    void unbind();

    /**
     * An encapsulation for a multiprocess listener.
     */
    interface MultiprocessCallback {

        /**
         * Called when the service is connected.
         *
         * @param in the service's interface.
         */
        void onMessage(IBranchSearchService in);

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
