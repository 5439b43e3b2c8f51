package com.mi.selletec.ui.globalsearch.searchPage.bestMatch;

public final class BestMatchItem {

    /**
     * Result kinds for best matches. Reordering the constants changes their ordinals.
     */
    public enum SearchType {
        LOCAL_APP,
        ONLINE_APP,
        SETTINGS,
        LOCAL_FILE,
        LOCAL_FILE_SEARCHABLE,
        LOCAL_NOTES,
        LOCAL_MMS,
        LOCAL_MMS_PROVIDER,
        LOCAL_CONTACTS,
        LOCAL_SHORTCUTS,
        TOGGLES,
    }
}
