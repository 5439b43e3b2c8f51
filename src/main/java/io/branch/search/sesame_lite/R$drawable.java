/*
 * Holds Android drawable resource IDs as int fields: one background circle, 32 fg_ foreground
 * icons, and 32 ic_ icons with the same suffixes in the same order. The bg_ and fg_ fields carry
 * their values in their declarations, while the ic_ fields are blank finals that the static
 * initializer sets when the class loads. Callers pass these values to Android resource lookups; no
 * method here reads them.
 */
package io.branch.search.sesame_lite;

/**
 * Final, with only static members, so it works purely as a lookup table of IDs.
 */
public final class R$drawable {
    /**
     * A final static int with a literal initializer is a compile-time constant, so other classes
     * copy the value into their own code; changing it means rebuilding every class that reads it.
     */
    public static final int bg_ic_generic_circle = 2131231365;
    /**
     * The 32 fg_ values each rise by one from the previous field, running from 2131231736 to
     * 2131231767.
     */
    public static final int fg_ic_baseline_access_time_48 = 2131231736;
    public static final int fg_ic_baseline_accessibility_48 = 2131231737;
    public static final int fg_ic_baseline_airplanemode_active_48 = 2131231738;
    public static final int fg_ic_baseline_apps_48 = 2131231739;
    public static final int fg_ic_baseline_assessment_48 = 2131231740;
    public static final int fg_ic_baseline_battery_saver_48 = 2131231741;
    public static final int fg_ic_baseline_battery_std_48 = 2131231742;
    public static final int fg_ic_baseline_call_48 = 2131231743;
    public static final int fg_ic_baseline_cast_48 = 2131231744;
    public static final int fg_ic_baseline_data_usage_48 = 2131231745;
    public static final int fg_ic_baseline_display_settings_48 = 2131231746;
    public static final int fg_ic_baseline_email_48 = 2131231747;
    public static final int fg_ic_baseline_keyboard_48 = 2131231748;
    public static final int fg_ic_baseline_language_48 = 2131231749;
    public static final int fg_ic_baseline_mode_night_48 = 2131231750;
    public static final int fg_ic_baseline_network_ping_48 = 2131231751;
    public static final int fg_ic_baseline_nfc_48 = 2131231752;
    public static final int fg_ic_baseline_notifications_48 = 2131231753;
    public static final int fg_ic_baseline_perm_device_information_48 = 2131231754;
    public static final int fg_ic_baseline_picture_in_picture_alt_48 = 2131231755;
    public static final int fg_ic_baseline_privacy_tip_48 = 2131231756;
    public static final int fg_ic_baseline_sd_card_48 = 2131231757;
    public static final int fg_ic_baseline_security_48 = 2131231758;
    public static final int fg_ic_baseline_settings_applications_48 = 2131231759;
    public static final int fg_ic_baseline_settings_bluetooth_48 = 2131231760;
    public static final int fg_ic_baseline_sms_48 = 2131231761;
    public static final int fg_ic_baseline_storage_48 = 2131231762;
    public static final int fg_ic_baseline_tap_and_play_48 = 2131231763;
    public static final int fg_ic_baseline_volume_up_48 = 2131231764;
    public static final int fg_ic_baseline_vpn_key_48 = 2131231765;
    public static final int fg_ic_baseline_wifi_48 = 2131231766;
    public static final int fg_ic_baseline_wifi_tethering_48 = 2131231767;
    /**
     * Declared without a value, these ic_ fields are not compile-time constants; Java requires the
     * static block to assign each exactly once, and readers fetch the value at run time rather
     * than holding a copy.
     */
    public static final int ic_baseline_access_time_48;
    public static final int ic_baseline_accessibility_48;
    public static final int ic_baseline_airplanemode_active_48;
    public static final int ic_baseline_apps_48;
    public static final int ic_baseline_assessment_48;
    public static final int ic_baseline_battery_saver_48;
    public static final int ic_baseline_battery_std_48;
    public static final int ic_baseline_call_48;
    public static final int ic_baseline_cast_48;
    public static final int ic_baseline_data_usage_48;
    public static final int ic_baseline_display_settings_48;
    public static final int ic_baseline_email_48;
    public static final int ic_baseline_keyboard_48;
    public static final int ic_baseline_language_48;
    public static final int ic_baseline_mode_night_48;
    public static final int ic_baseline_network_ping_48;
    public static final int ic_baseline_nfc_48;
    public static final int ic_baseline_notifications_48;
    public static final int ic_baseline_perm_device_information_48;
    public static final int ic_baseline_picture_in_picture_alt_48;
    public static final int ic_baseline_privacy_tip_48;
    public static final int ic_baseline_sd_card_48;
    public static final int ic_baseline_security_48;
    public static final int ic_baseline_settings_applications_48;
    public static final int ic_baseline_settings_bluetooth_48;
    public static final int ic_baseline_sms_48;
    public static final int ic_baseline_storage_48;
    public static final int ic_baseline_tap_and_play_48;
    public static final int ic_baseline_volume_up_48;
    public static final int ic_baseline_vpn_key_48;
    public static final int ic_baseline_wifi_48;
    public static final int ic_baseline_wifi_tethering_48;

    static {
        // Runs once when the class initializes, before any ic_ field can be read; removing an
        // assignment here would leave a blank final unassigned, and the class would not compile.
        ic_baseline_access_time_48 = 2131231832;
        ic_baseline_accessibility_48 = 2131231833;
        ic_baseline_airplanemode_active_48 = 2131231834;
        ic_baseline_apps_48 = 2131231835;
        ic_baseline_assessment_48 = 2131231836;
        ic_baseline_battery_saver_48 = 2131231837;
        ic_baseline_battery_std_48 = 2131231838;
        ic_baseline_call_48 = 2131231839;
        ic_baseline_cast_48 = 2131231840;
        ic_baseline_data_usage_48 = 2131231841;
        ic_baseline_display_settings_48 = 2131231842;
        ic_baseline_email_48 = 2131231843;
        ic_baseline_keyboard_48 = 2131231844;
        ic_baseline_language_48 = 2131231845;
        ic_baseline_mode_night_48 = 2131231846;
        ic_baseline_network_ping_48 = 2131231847;
        ic_baseline_nfc_48 = 2131231848;
        // Unlike its neighbours, this value is two above the previous one (2131231848 for nfc), so
        // the run from 2131231832 to 2131231864 is not one value per field; nothing here depends
        // on the values being contiguous.
        ic_baseline_notifications_48 = 2131231850;
        ic_baseline_perm_device_information_48 = 2131231851;
        ic_baseline_picture_in_picture_alt_48 = 2131231852;
        ic_baseline_privacy_tip_48 = 2131231853;
        ic_baseline_sd_card_48 = 2131231854;
        ic_baseline_security_48 = 2131231855;
        ic_baseline_settings_applications_48 = 2131231856;
        ic_baseline_settings_bluetooth_48 = 2131231857;
        ic_baseline_sms_48 = 2131231858;
        ic_baseline_storage_48 = 2131231859;
        ic_baseline_tap_and_play_48 = 2131231860;
        ic_baseline_volume_up_48 = 2131231861;
        ic_baseline_vpn_key_48 = 2131231862;
        ic_baseline_wifi_48 = 2131231863;
        ic_baseline_wifi_tethering_48 = 2131231864;
    }

    /**
     * The private constructor stops instantiation; the class serves only as a namespace for its
     * constants.
     */
    private R$drawable() {
    }
}
