/*
 * Maps ToggleType ordinals to case numbers 1 to 8 in its own order, with WIFI as 1, BLUETOOTH as 2
 * and HOTSPOT as 6. SCREEN_RECORD has no entry and stays 0, like any unlisted type. A
 * NoSuchFieldError for a missing constant leaves only that slot unset.
 */
package app.toggle;

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

public abstract class ToggleSwitchMapSecondary {
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType;

    static {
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
            map[ToggleType.GOOGLE_LENS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[ToggleType.QUICK_SHARE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // The field is published only after the local array is filled.
        $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType = map;
    }
}
