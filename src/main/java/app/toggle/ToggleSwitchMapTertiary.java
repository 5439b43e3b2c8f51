/*
 * Gives each toggle type the same case numbers as the primary map: BLUETOOTH 1, HOTSPOT 2, through
 * QUICK_SHARE 9. Unlisted types read 0. Each assignment sits in its own try, so a constant missing
 * at run time causes a NoSuchFieldError that skips just that slot.
 */
package app.toggle;

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

public abstract class ToggleSwitchMapTertiary {
    /**
     * Here the array is created in the field initializer and filled in place by the static block,
     * not built locally and assigned at the end. The initializer runs first, so the indices are in
     * range.
     */
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType = new int[ToggleType.values().length];

    static {
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.BLUETOOTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.HOTSPOT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.SILENT_MODE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.FLASHLIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.DO_NOT_DISTURB.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.WIFI.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // SCREEN_RECORD gets 7 here, as in the primary map, while the secondary map leaves it 0.
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.SCREEN_RECORD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.GOOGLE_LENS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.QUICK_SHARE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
