/*
 * Supplies tracking values chosen by an integer type that is fixed at construction. Each get call
 * reads current state, such as privacy consent, notification state, preferences, version code and
 * shortcut or recommend flags, and returns it as a report string, or returns a newly allocated
 * buffer for other types. Nothing is cached, so two calls can return different values when the
 * underlying state changes in between.
 */
package com.mi.globalminusscreen.service.track;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;

import app.assistant.TopCardDelegate;

import java.util.HashSet;
import java.util.function.Supplier;

public final class TrackObjectSupplier implements Supplier {

    public final int type;

    public TrackObjectSupplier(int type) {
        this.type = type;
    }

    @Override
    public final Object get() {
        // Types 0 to 11 give report-property strings, mostly "1"/"0" flags; 26 an 8192-byte buffer;
        // any other type, including negative ones, an 8192-char buffer.
        switch (this.type) {
            case 0:
                return PrivacyConsent.isPersonalizedServiceEnabled() ? "1" : "0";
            case 1:
                int intProperty = AnalyticsTracker.getNotificationState();
                // A notification state of -1 is reported as an empty string rather than "-1"; any
                // other state is sent as its decimal text, for example 2 becomes "2".
                return intProperty != -1 ? String.valueOf(intProperty) : "";
            case 2:
                // Falls back to "default" when no operation config group has been stored.
                return com.bumptech.glide.PrefHelpers.getString("operation_config_group_for_report", "default");
            case 3:
                return String.valueOf(AppUtils.getVersionCode());
            case 4:
                return AnalyticsTracker.getPickerLaunchedRecently();
            case 5:
                return ShortCutsHelper.getInstance().isShortcutsModified() ? "1" : "0";
            case 6:
                return AnalyticsTracker.getPickerAddedRecently();
            case 7:
                {
                    HashSet events = OneTrackManager.widgetEvents;
                    return "";
                }
            case 8:
                // Reports "1" when either the user_edit preference is set or the shortcuts were
                // modified; the shortcut check only runs when the preference is false.
                if (com.bumptech.glide.PrefHelpers.getBoolean("user_edit", false) || ShortCutsHelper.getInstance().isShortcutsModified()) {
                    return "1";
                }
                return "0";
            case 9:
                return com.bumptech.glide.PrefHelpers.getBoolean("user_widget_add", false) ? "1" : "0";
            case 10:
                return ShortCutsHelper.getInstance().isRecommendAvailable() ? "1" : "0";
            case 11:
                return TopCardDelegate.isRecommendAppsOpen() ? "1" : "0";
            case 26:
                // A new array is allocated on each call, so callers never share a buffer between
                // calls.
                return new byte[8192];
            default:
                return new char[8192];
        }
    }
}
