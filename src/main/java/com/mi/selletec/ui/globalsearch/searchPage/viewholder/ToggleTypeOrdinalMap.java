/*
 * Builds a static table during class initialization. It maps ToggleType ordinals to case numbers
 * from 1 for WIFI through 9 for QUICK_SHARE, and its contents match the ToggleType table in
 * SearchTypeOrdinalMap.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

public abstract class ToggleTypeOrdinalMap {
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType;

    static {
        // Constants that are not listed, or that are missing at run time and so skipped by the
        // empty catch blocks, read 0. No listed constant uses 0.
        int[] map = new int[ToggleType.values().length];
        try {
            map[ToggleType.WIFI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ToggleType.BLUETOOTH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ToggleType.SILENT_MODE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ToggleType.FLASHLIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[ToggleType.DO_NOT_DISTURB.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[ToggleType.HOTSPOT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[ToggleType.SCREEN_RECORD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[ToggleType.GOOGLE_LENS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[ToggleType.QUICK_SHARE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType = map;
    }
}
