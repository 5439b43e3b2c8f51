/*
 * Holds the plugin settings that init copies into DisasterCatchPlugin.
 */
package app.diagnostics;

import app.dispatch2.DisasterHandler;

import java.util.HashMap;

public final class DisasterConfig {
    public boolean aliveEnabled;

    public ThresholdConfig aliveListener;

    public long windowMillis;

    public HashMap<String, String> extras;

    public DisasterHandler callback;

    /**
     * Native crash and ANR detection stay off unless set; the other fields keep Java defaults.
     */
    public boolean nativeCrashEnabled = false;

    public ThresholdConfig nativeCrashListener;

    public boolean anrEnabled = false;

    public ThresholdConfig anrListener;

    /**
     * Copies every field by reference, so the copy shares the listeners, the extras map and the
     * callback with the original; a null argument throws NullPointerException.
     */
    public DisasterConfig(DisasterConfig disasterConfig) {
        this.aliveEnabled = disasterConfig.aliveEnabled;
        this.aliveListener = disasterConfig.aliveListener;
        this.nativeCrashEnabled = disasterConfig.nativeCrashEnabled;
        this.nativeCrashListener = disasterConfig.nativeCrashListener;
        this.anrEnabled = disasterConfig.anrEnabled;
        this.anrListener = disasterConfig.anrListener;
        this.windowMillis = disasterConfig.windowMillis;
        this.extras = disasterConfig.extras;
        this.callback = disasterConfig.callback;
    }

    public DisasterConfig() {
    }
}
