/*
 * Builds two static lookup tables once, during class initialization, that turn enum ordinals into
 * small case numbers for switch statements. One table is indexed by BestMatchItem.SearchType and
 * the other by ToggleType. Each table is sized to its enum's values() length and filled one
 * constant at a time, with each write in its own try block. The ToggleType table holds the same
 * numbers as ToggleTypeOrdinalMap.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem;
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

/**
 * Holds two tables: BestMatchItem.SearchType ordinals to 1..10 and ToggleType ordinals to 1..9.
 * Unlisted or absent constants stay 0.
 */
public abstract class SearchTypeOrdinalMap {
    /**
     * Read as table[value.ordinal()]. A listed constant gets its fixed number whatever its
     * position in the enum; for example, LOCAL_APP always reads 9.
     */
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$bestMatch$BestMatchItem$SearchType;
    public static final int[] $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType;

    static {
        // Sizing from values() makes every ordinal of the enum a valid index, so a lookup never
        // goes out of bounds.
        int[] searchTypes = new int[BestMatchItem.SearchType.values().length];
        try {
            // NoSuchFieldError is raised when a referenced constant is absent from the enum at run
            // time. Catching it per entry lets the remaining entries still be filled.
            searchTypes[BestMatchItem.SearchType.LOCAL_FILE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            searchTypes[BestMatchItem.SearchType.SETTINGS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            searchTypes[BestMatchItem.SearchType.LOCAL_FILE_SEARCHABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            searchTypes[BestMatchItem.SearchType.LOCAL_NOTES.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            searchTypes[BestMatchItem.SearchType.LOCAL_CONTACTS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            searchTypes[BestMatchItem.SearchType.LOCAL_MMS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            searchTypes[BestMatchItem.SearchType.LOCAL_SHORTCUTS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            searchTypes[BestMatchItem.SearchType.LOCAL_MMS_PROVIDER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            searchTypes[BestMatchItem.SearchType.LOCAL_APP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            searchTypes[BestMatchItem.SearchType.TOGGLES.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$bestMatch$BestMatchItem$SearchType = searchTypes;
        // This table is built independently of the search-type table, so a failed entry in either
        // one affects only that entry.
        int[] toggleTypes = new int[ToggleType.values().length];
        try {
            toggleTypes[ToggleType.WIFI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            toggleTypes[ToggleType.BLUETOOTH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            toggleTypes[ToggleType.SILENT_MODE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            toggleTypes[ToggleType.FLASHLIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            toggleTypes[ToggleType.DO_NOT_DISTURB.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            toggleTypes[ToggleType.HOTSPOT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            toggleTypes[ToggleType.SCREEN_RECORD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            toggleTypes[ToggleType.GOOGLE_LENS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            toggleTypes[ToggleType.QUICK_SHARE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mi$selletec$ui$globalsearch$searchPage$toggles$ToggleType = toggleTypes;
    }
}
