/*
 * Holds Android string resource IDs as int fields: one display format value, five contact-action
 * entries, 29 settings navigation entries and nine search-more entries. Only
 * ssml_contact_action_contact gets its value in its declaration; every other field is a blank
 * final that the static initializer assigns. Callers pass these IDs to Android resource lookups to
 * get the text; no code here reads them.
 */
package io.branch.search.sesame_lite;

public final class R$string {
    /**
     * A blank final set in the static block, so callers read it at run time rather than holding a
     * copy.
     */
    public static final int matchDisplayFormat;
    /**
     * The only field here initialized in place, which makes it a compile-time constant that
     * reading classes copy; changing it means rebuilding those classes too.
     */
    public static final int ssml_contact_action_contact = 2132018827;
    /**
     * The remaining contact actions and all the ssml entries below continue this sequence, each
     * one above the previous, through 2132018869.
     */
    public static final int ssml_contact_action_dial;
    public static final int ssml_contact_action_email;
    public static final int ssml_contact_action_sms;
    public static final int ssml_contact_action_whatsapp;
    /**
     * The 29 navigation IDs span 2132018832 to 2132018860 without gaps.
     */
    public static final int ssml_navigation_settingsAccessibility;
    public static final int ssml_navigation_settingsAirplaneMode;
    public static final int ssml_navigation_settingsAllApps;
    public static final int ssml_navigation_settingsBattery;
    public static final int ssml_navigation_settingsBatterySaver;
    public static final int ssml_navigation_settingsBluetooth;
    public static final int ssml_navigation_settingsCast;
    public static final int ssml_navigation_settingsDataUsage;
    public static final int ssml_navigation_settingsDateAndTime;
    public static final int ssml_navigation_settingsDefaultApps;
    public static final int ssml_navigation_settingsDeviceInfo;
    public static final int ssml_navigation_settingsDisplay;
    public static final int ssml_navigation_settingsInputMethod;
    public static final int ssml_navigation_settingsInternalStorage;
    public static final int ssml_navigation_settingsLocale;
    public static final int ssml_navigation_settingsMemoryCard;
    public static final int ssml_navigation_settingsNetworkAndInternet;
    public static final int ssml_navigation_settingsNfc;
    public static final int ssml_navigation_settingsNfcPayment;
    public static final int ssml_navigation_settingsNightDisplay;
    public static final int ssml_navigation_settingsNotifications;
    public static final int ssml_navigation_settingsOverlayPermission;
    public static final int ssml_navigation_settingsPrivacy;
    public static final int ssml_navigation_settingsSecurity;
    public static final int ssml_navigation_settingsSound;
    public static final int ssml_navigation_settingsTetheringAndHotspot;
    public static final int ssml_navigation_settingsUsageAccess;
    public static final int ssml_navigation_settingsVpn;
    public static final int ssml_navigation_settingsWiFi;
    public static final int ssml_searchMore_google;
    public static final int ssml_searchMore_googleMaps;
    public static final int ssml_searchMore_googlePlayStore;
    public static final int ssml_searchMore_googleTranslate;
    public static final int ssml_searchMore_netflix;
    public static final int ssml_searchMore_spotify;
    public static final int ssml_searchMore_wikipedia;
    public static final int ssml_searchMore_youtube;
    public static final int ssml_searchMore_youtubeMusic;

    static {
        // This value stands apart from the ssml run: 2132018036 is far below 2132018827, so it is
        // not part of that contiguous block.
        matchDisplayFormat = 2132018036;
        // Each blank final must be assigned exactly once here; dropping or doubling an assignment
        // fails compilation.
        ssml_contact_action_dial = 2132018828;
        ssml_contact_action_email = 2132018829;
        ssml_contact_action_sms = 2132018830;
        ssml_contact_action_whatsapp = 2132018831;
        ssml_navigation_settingsAccessibility = 2132018832;
        ssml_navigation_settingsAirplaneMode = 2132018833;
        ssml_navigation_settingsAllApps = 2132018834;
        ssml_navigation_settingsBattery = 2132018835;
        ssml_navigation_settingsBatterySaver = 2132018836;
        ssml_navigation_settingsBluetooth = 2132018837;
        ssml_navigation_settingsCast = 2132018838;
        ssml_navigation_settingsDataUsage = 2132018839;
        ssml_navigation_settingsDateAndTime = 2132018840;
        ssml_navigation_settingsDefaultApps = 2132018841;
        ssml_navigation_settingsDeviceInfo = 2132018842;
        ssml_navigation_settingsDisplay = 2132018843;
        ssml_navigation_settingsInputMethod = 2132018844;
        ssml_navigation_settingsInternalStorage = 2132018845;
        ssml_navigation_settingsLocale = 2132018846;
        ssml_navigation_settingsMemoryCard = 2132018847;
        ssml_navigation_settingsNetworkAndInternet = 2132018848;
        ssml_navigation_settingsNfc = 2132018849;
        ssml_navigation_settingsNfcPayment = 2132018850;
        ssml_navigation_settingsNightDisplay = 2132018851;
        ssml_navigation_settingsNotifications = 2132018852;
        ssml_navigation_settingsOverlayPermission = 2132018853;
        ssml_navigation_settingsPrivacy = 2132018854;
        ssml_navigation_settingsSecurity = 2132018855;
        ssml_navigation_settingsSound = 2132018856;
        ssml_navigation_settingsTetheringAndHotspot = 2132018857;
        ssml_navigation_settingsUsageAccess = 2132018858;
        ssml_navigation_settingsVpn = 2132018859;
        ssml_navigation_settingsWiFi = 2132018860;
        // The nine search-more IDs run from 2132018861 to 2132018869, directly after the WiFi
        // settings entry.
        ssml_searchMore_google = 2132018861;
        ssml_searchMore_googleMaps = 2132018862;
        ssml_searchMore_googlePlayStore = 2132018863;
        ssml_searchMore_googleTranslate = 2132018864;
        ssml_searchMore_netflix = 2132018865;
        ssml_searchMore_spotify = 2132018866;
        ssml_searchMore_wikipedia = 2132018867;
        ssml_searchMore_youtube = 2132018868;
        ssml_searchMore_youtubeMusic = 2132018869;
    }

    /**
     * The private constructor prevents instantiation; access is only through the static fields.
     */
    private R$string() {
    }
}
