/*
 * Runs one of two deferred jobs chosen by mode. Mode 0, set by the String constructor, logs the
 * duration and sends the report string as a picker_firstshow_time event. Any other mode passes the
 * payload and the duration to FolmeState.a.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;

import app.util4.Logger2;
import miuix.animation.controller.FolmeState;

/**
 * @noinspection ClassCanBeRecord
 */
public final class DurationTrackTask implements Runnable {
    public final int mode;
    public final long duration;
    public final Object payload;

    public DurationTrackTask(long duration, String payload) {
        mode = 0;
        this.duration = duration;
        this.payload = payload;
    }

    public DurationTrackTask(Object payload, long durationMs, int mode) {
        this.mode = mode;
        this.payload = payload;
        duration = durationMs;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                final Bundle params = new Bundle();
                // The payload must be a String in mode 0 and a FolmeState otherwise, or the cast
                // throws ClassCastException; the duration is only logged, never put into the
                // event.
                final String report = (String) payload;
                Logger2.info("CommonTracker", "widget enter to show duration: " + duration + ", report: " + report);
                params.putString("duration_enter_show", report);
                AnalyticsTracker.getInstance().logEvent(params, "picker_firstshow_time");
            }
            default -> FolmeState.a((FolmeState) payload, duration);
        }
    }
}
