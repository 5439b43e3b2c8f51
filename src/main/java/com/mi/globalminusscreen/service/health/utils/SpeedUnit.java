package com.mi.globalminusscreen.service.health.utils;

/**
 * Speed units of the step estimates: a value in this unit converted to km/h.
 */
public enum SpeedUnit {
    METER_PER_SECOND(3.6F);

    private final float kmPerHourPerUnit;

    SpeedUnit(float kmPerHourPerUnit) {
        this.kmPerHourPerUnit = kmPerHourPerUnit;
    }

    public float toKMPerHour(float value) {
        return value * kmPerHourPerUnit;
    }
}
