/*
 * Holds the integer IDs of this package's style resources, for Android calls that take a style or
 * theme ID. The values rise from top to bottom, but the names are not in alphabetical order: the
 * AlteFen entries come before the AiSearchLibrary ones.
 */
package com.mi.ai.search;

public final class R$style {
    public static final int AlteFenCommonTheme = 2132082692;
    public static final int AlteFenSortViewTheme = 2132082693;
    public static final int AlteFenWebViewActionBar = 2132082694;
    public static final int AlteFenWebViewActionBarDark = 2132082695;
    public static final int AlteFenWebViewCustomDarkTheme = 2132082696;
    public static final int AlteFenWebViewCustomLightTheme = 2132082697;
    public static final int AlteFen_Search_Activity_Theme = 2132082698;
    public static final int AlteFen_Search_MixOut_Detail_Activity_Theme = 2132082699;
    public static final int AiSearchLibraryLoadingProgressBar_Dark = 2132082700;
    public static final int AiSearchLibraryLoadingProgressBar_light = 2132082701;
    public static final int AiSearchLibraryRequireContactPermissionDialogStyle = 2132082702;
    public static final int ImageSearchDialogStyle = 2132083112;
    public static final int ImageSearchSearchBarText = 2132083113;
    public static final int LoadingProgressBar = 2132083119;
    public static final int general_dialog_animations = 2132084618;

    /**
     * The private constructor stops anyone from creating an instance, so the static fields are the
     * only way in.
     */
    private R$style() {
    }
}
