/*
 * Callback contract that receives activity start and stop events and reports whether the app is in
 * the foreground.
 */
package com.mi.globalminusscreen.service.track;

import android.app.Activity;

/**
 * 生命状态回调
 */
public interface ActivityTrackListener {
    boolean isForeground();

    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);
}
