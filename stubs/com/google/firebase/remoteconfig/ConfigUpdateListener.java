package com.google.firebase.remoteconfig;

/** Stand-in for Remote Config's real-time update listener. */
public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
