package com.mi.globalminusscreen.utiltools.util;

import com.miui.ixnefen.block.core.MethodRecorder;

public enum GlobalUtils$HealthRegion {
    INDONESIA("ID"), INDIA("IN"), SPAIN("ES");

    private final String mRegionCode;

    GlobalUtils$HealthRegion(String code) {
        mRegionCode = code;
    }

    /**
     * Exact, case-sensitive match on the region code; a null argument yields false.
     */
    public boolean isSameRegionCode(String code) {
        MethodRecorder.i(8879);
        boolean equals = mRegionCode.equals(code);
        MethodRecorder.o(8879);
        return equals;
    }
}
