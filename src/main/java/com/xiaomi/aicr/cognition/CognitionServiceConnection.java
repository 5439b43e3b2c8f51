/*
 * Optional callbacks reporting engine connection, disconnection and registration errors to
 * clients.
 */
package com.xiaomi.aicr.cognition;

public interface CognitionServiceConnection {
    default void onError(int result) {};

    default void onServiceConnected(int result) {}

    default void onServiceDisconnected() {}
}
