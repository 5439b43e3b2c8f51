package com.mi.globalminusscreen.service.health.utils;

/**
 * Length units of the step estimates: a value in this unit converted to metres.
 */
public enum LengthUnit {
    CENTIMETER(0.01F);

    private final float metersPerUnit;

    LengthUnit(float metersPerUnit) {
        this.metersPerUnit = metersPerUnit;
    }

    public float toMeter(float value) {
        return value * metersPerUnit;
    }
}
