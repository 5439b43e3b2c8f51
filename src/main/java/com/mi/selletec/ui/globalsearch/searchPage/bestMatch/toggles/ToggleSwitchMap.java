/*
 * Builds, once when the class loads, a table that turns each ToggleType constant's ordinal into a
 * fixed small number, so code can branch on the toggle kind with plain integers.
 */
package com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles;

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

// Maps ToggleType ordinals to the case indices used by switch statements over toggles.
public abstract class ToggleSwitchMap {
    /**
     * Sized to every ToggleType constant; any constant not set below keeps 0, which matches none
     * of the numbers 1 to 5.
     */
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType = new int[ToggleType.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time leaves only its own
        // slot at 0 while the others are still filled.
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
    }
}
