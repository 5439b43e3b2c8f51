// Stand-in for the Open Measurement SDK's OutputDeviceStatus: the audio output device state (no measurement service here).
package com.iab.omid.library.xiaomi.adsession;

public enum OutputDeviceStatus {
    UNKNOWN("unknown"),
    NOT_DETECTED("notDetected");

    private final String value;

    OutputDeviceStatus(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
