/*
 * Logs one of several tracking events when run, chosen by type, from three strings whose meaning
 * changes with the type. Types 0 and 1 are skipped while the privacy flow is needed. Types 2, 3
 * and the default path have no consent check here.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import app.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.RecorderUtils;

public final class TrackEventRunnable implements Runnable {
    /**
     * Holds the widget or app name for types 0, 2 and 3, the bundle key for type 1, and the first
     * trackEvent argument otherwise.
     */
    public final String nameOrKey;
    public final String pageOrEvent;
    public final int type;
    public final String valueOrPackage;

    public TrackEventRunnable(String nameOrKey, String valueOrPackage, String pageOrEvent, int type) {
        this.type = type;
        this.nameOrKey = nameOrKey;
        this.valueOrPackage = valueOrPackage;
        this.pageOrEvent = pageOrEvent;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    // Logs third_party_widget_click only when both widget name and package are
                    // non-empty. pageOrEvent carries the installed flag as a string.
                    String widgetName = this.nameOrKey;
                    if (!TextUtils.isEmpty(widgetName)) {
                        String packageName = this.valueOrPackage;
                        if (!TextUtils.isEmpty(packageName)) {
                            Bundle bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("widget_name", widgetName, "package_name", packageName);
                            bundle.putString("package_installed", this.pageOrEvent);
                            bundle.putString("picker_page", "third_party_detail");
                            AnalyticsTracker.getInstance().logEvent(bundle, "third_party_widget_click");
                        }
                    }
                }
                return;
            case 1:
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    // Puts one key/value pair in the bundle and uses pageOrEvent as the event
                    // name.
                    Bundle bundle = new Bundle();
                    bundle.putString(this.nameOrKey, this.valueOrPackage);
                    AnalyticsTracker.getInstance().logEvent(bundle, this.pageOrEvent);
                }
                return;
            case 2: {
                Bundle bundle = new Bundle();
                bundle.putString("app_name", this.nameOrKey);
                bundle.putString("picker_channel", this.valueOrPackage);
                bundle.putString("picker_page", this.pageOrEvent);
                // The experiment id comes from preferences and is "none" when no value is stored.
                bundle.putString("exp_id", com.bumptech.glide.PrefHelpers.getString("picker_group_all_package_exp_id", "none"));
                AnalyticsTracker.getInstance().logEvent(bundle, "picker_app_click");
                return;
            }
            case 3: {
                Bundle bundle = RecorderUtils.newRecordedBundle(13975);
                String name = this.nameOrKey;
                String page = this.pageOrEvent;
                // Reports an app vault widget click with the fixed size "4_2". It passes the name,
                // valueOrPackage in the third slot, and the page.
                TrackReporter.trackWidgetClickDetail(bundle, name, this.valueOrPackage, null, "4_2", page, "app_vault", "content", "native", null);
                MethodRecorder.o(13975);
                return;
            }
            default:
                // Any other type passes the three strings straight to AppUtils.trackEvent in
                // constructor order.
                AppUtils.trackEvent(this.nameOrKey, this.valueOrPackage, this.pageOrEvent);
                return;
        }
    }
}
