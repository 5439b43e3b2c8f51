/*
 * Three device levels whose toString gives the lowercase type, e.g. MIDDLE prints "middle"; name()
 * still gives the constant name.
 */
package com.mi.selletec.ui.globalsearch.utils;

public enum MiBridgeUtil$DeviceLevel {
    LITE("lite"),
    MIDDLE("middle"),
    NORMAL("normal");

    private final String type;

    MiBridgeUtil$DeviceLevel(String str) {
        this.type = str;
    }

    @Override
    public String toString() {
        return this.type;
    }
}
