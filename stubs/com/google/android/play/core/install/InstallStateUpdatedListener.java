package com.google.android.play.core.install;

/** Stand-in for Play Core's in-app update progress listener. */
public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
