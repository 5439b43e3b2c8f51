/*
 * Two static tables turn enum constants into small case numbers, indexed by each constant's
 * ordinal, so code can switch on an int. Each table is sized to its enum's values().length, and
 * every slot starts at 0. Each assignment sits in its own try block, so a constant that is missing
 * at run time throws NoSuchFieldError for that slot only and leaves it 0, while the rest are still
 * filled.
 */
package app.search2;

import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem;
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

public abstract class ToggleTypeMapping {
    /**
     * Holds SCREEN_RECORD as 1 through QUICK_SHARE as 9, in the order of the assignments below.
     * Any other ToggleType maps to 0.
     */
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType = new int[ToggleType.values().length];
    /**
     * Left unassigned here; the static block creates this array after the ToggleType table is
     * filled.
     */
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$bestMatch$BestMatchItem$SearchType;

    static {
        try {
            // Example: if SCREEN_RECORD has ordinal 4, slot [4] becomes 1, and a lookup for that
            // constant gives case 1.
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.SCREEN_RECORD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.BLUETOOTH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.HOTSPOT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.SILENT_MODE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.FLASHLIGHT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.DO_NOT_DISTURB.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.WIFI.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.GOOGLE_LENS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType[ToggleType.QUICK_SHARE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        // Same scheme for BestMatchItem.SearchType: LOCAL_APP gets 1 and so on up to LOCAL_FILE,
        // which gets 5. Unlisted constants map to 0.
        $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$bestMatch$BestMatchItem$SearchType = new int[BestMatchItem.SearchType.values().length];
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$bestMatch$BestMatchItem$SearchType[BestMatchItem.SearchType.LOCAL_APP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$bestMatch$BestMatchItem$SearchType[BestMatchItem.SearchType.SETTINGS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$bestMatch$BestMatchItem$SearchType[BestMatchItem.SearchType.LOCAL_SHORTCUTS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$bestMatch$BestMatchItem$SearchType[BestMatchItem.SearchType.LOCAL_CONTACTS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$bestMatch$BestMatchItem$SearchType[BestMatchItem.SearchType.LOCAL_FILE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
