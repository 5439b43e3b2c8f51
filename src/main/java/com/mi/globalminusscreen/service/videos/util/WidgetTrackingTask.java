/*
 * Runnable that reports one of two widget analytics events, chosen by which constructor built it.
 * Kind 0 publishes a video content click carrying the item id and a channel built from the
 * widget's video source. Kind 1 records a widget deletion, but only for launcher-hosted widgets
 * and only when no privacy flow is pending. It then drops the widget's cached source and origin
 * id, persists that the user deleted a widget and reports a user edit.
 */
package com.mi.globalminusscreen.service.videos.util;

import app.util5.AppLogger;
import app.stat.PickerStatHelper;

import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.PubSubContentReporter;
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider;
import com.miui.ixnefen.block.core.MethodRecorder;

import org.json.JSONObject;

import app.picker4.WidgetUtils;

public final class WidgetTrackingTask implements Runnable {
    /**
     * Set only by the constructors: 0 means content click, and any other value takes the deletion
     * branch.
     */
    public final int kind;
    public final String name;
    public final int widgetId;

    public WidgetTrackingTask(String name, int widgetId) {
        this.kind = 0;
        this.name = name;
        this.widgetId = widgetId;
    }

    /**
     * Only the parameter order separates this constructor from the one above, so swapping
     * arguments at a call site changes which event is sent.
     */
    public WidgetTrackingTask(int widgetId, String name) {
        this.kind = 1;
        this.widgetId = widgetId;
        this.name = name;
    }

    @Override
    public final void run() {
        String name = this.name;
        int widgetId = this.widgetId;
        switch (this.kind) {
            case 0:
                try {
                    JSONObject json = new JSONObject();
                    json.put("stock_id", name);
                    MethodRecorder.i(15234);
                    // The source follows a semicolon, so the channel becomes
                    // content_video_newsfeed;<source>.
                    String style = ";" + VideoWidgetHelper.getVideoSource(widgetId);
                    MethodRecorder.o(15234);
                    json.put("channel", "content_video_newsfeed" + style);
                    VideoWidgetHelper.fillRequestParams(json);
                    PubSubContentReporter.publish("click_content", json);
                    return;
                } catch (Exception e) {
                    AppLogger.errorThrowable("Widget-Videos", "click error", e);
                    return;
                }
            default: {
                int flags = BaseAppWidgetProvider.DEFAULT_TYPE;
                String widgetSource = WidgetUtils.getWidgetSource(widgetId);
                // The live source is checked first, and the cached source only when the live one
                // is not Launcher, so either reporting Launcher is enough.
                if (!TextUtils.equals(widgetSource, "Launcher")) {
                    widgetSource = WidgetUtils.getCachedWidgetSource(widgetId);
                }
                if (TextUtils.equals(widgetSource, "Launcher")) {
                    int count = TrackReporter.launchCount;
                    MethodRecorder.i(13152);
                    // While the privacy flow is still required, nothing is reported and this
                    // widget's cached entries are kept.
                    if (PrivacyConsent.needsPrivacyFlow()) {
                        MethodRecorder.o(13152);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("widget_name", name);
                    String providerStyle = PickerStatHelper.getWidgetSessionForProvider(widgetId, name);
                    bundle.putString("add_source", providerStyle);
                    // add_active is 0 only when the session source equals default exactly, and 1
                    // otherwise, including null.
                    bundle.putInt("add_active", TextUtils.equals(providerStyle, "default") ? 0 : 1);
                    bundle.putString("show_channel", "desk");
                    AnalyticsTracker.getInstance().addWidgetParams("widget_delete", name, bundle);
                    MethodRecorder.i(9993);
                    // Boxing selects remove(Object), so the entry for this widget id is dropped
                    // rather than something at an index.
                    WidgetUtils.widgetSources.remove(Integer.valueOf(widgetId));
                    WidgetUtils.widgetOriginIds.remove(Integer.valueOf(widgetId));
                    MethodRecorder.o(9993);
                    boolean equals = TextUtils.equals("byself", "byself");
                    MethodRecorder.i(13259);
                    if (equals) {
                        // Persists that the user deleted a widget before reporting the edit.
                        com.bumptech.glide.PrefHelpers.putBoolean("user_widget_delete", true);
                        TrackReporter.trackUserEdit(true);
                    }
                    MethodRecorder.o(13259);
                    MethodRecorder.o(13152);
                }
                return;
            }
        }
    }
}
