/*
 * Maps each RangeSupport ordinal to a case number from 1 to 3 for switches on that enum; ordinals
 * without an entry keep 0.
 */
package com.mi.globalminusscreen.valvalor.service;

import com.xiaomi.downloader.service.RangeSupport;

public abstract class RangeSupportSwitchMap {
    public static final int[] $SwitchMap$com$mi$globalminusscreen$valvalor$service$RangeSupport;

    static {
        int[] values = new int[RangeSupport.values().length];
        // Each lookup sits in its own try, so a constant missing from RangeSupport at run time
        // skips only that entry.
        try {
            values[RangeSupport.UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            values[RangeSupport.SUPPORT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            values[RangeSupport.NOT_SUPPORT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mi$globalminusscreen$valvalor$service$RangeSupport = values;
    }
}
