/*
 * The same ordinal-to-case table as SearchTypeSwitchMap, using the same numbers 1 to 9 for the
 * shared constants, plus TOGGLES as 10. Unlisted constants keep the value 0.
 */
package app.search.config;

import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem;

public abstract class ToggleSearchTypeSwitchMap {
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$bestMatch$BestMatchItem$SearchType;

    static {
        // The array is sized from values(), so every constant of the enum has a slot.
        int[] iArr = new int[BestMatchItem.SearchType.values().length];
        // Each entry has its own try, so a constant missing at run time raises NoSuchFieldError
        // that skips only that entry while the rest of the table still fills.
        try {
            iArr[BestMatchItem.SearchType.LOCAL_FILE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[BestMatchItem.SearchType.SETTINGS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[BestMatchItem.SearchType.LOCAL_FILE_SEARCHABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[BestMatchItem.SearchType.LOCAL_NOTES.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[BestMatchItem.SearchType.LOCAL_CONTACTS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[BestMatchItem.SearchType.LOCAL_MMS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[BestMatchItem.SearchType.LOCAL_SHORTCUTS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[BestMatchItem.SearchType.LOCAL_MMS_PROVIDER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[BestMatchItem.SearchType.LOCAL_APP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // TOGGLES is the only entry that SearchTypeSwitchMap lacks.
            iArr[BestMatchItem.SearchType.TOGGLES.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$bestMatch$BestMatchItem$SearchType = iArr;
    }
}
