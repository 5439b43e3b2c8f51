package com.google.firebase.remoteconfig;

/** Stand-in for the handle that removes a Remote Config update listener. */
public interface ConfigUpdateListenerRegistration {
    void remove();
}
