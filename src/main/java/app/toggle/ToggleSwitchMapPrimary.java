/*
 * Maps each ToggleType ordinal to a small case number from 1 to 9, so a switch over toggle types
 * can branch on ints. Any type not listed keeps 0. Each entry has its own try, so a constant
 * missing from ToggleType at run time causes a NoSuchFieldError that leaves only that slot unset.
 */
package app.toggle;

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

public abstract class ToggleSwitchMapPrimary {
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType;

    static {
        // Sized by values().length, so every ordinal is a valid index.
        int[] map = new int[ToggleType.values().length];
        try {
            map[ToggleType.BLUETOOTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ToggleType.HOTSPOT.ordinal()] = 2;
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
            map[ToggleType.WIFI.ordinal()] = 6;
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
        // The field is assigned only after all slots are filled.
        $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType = map;
    }
}
