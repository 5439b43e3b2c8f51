/*
 * Runs one of two reporting jobs, chosen by which constructor built it. The (String, int) form
 * publishes a video click event for an id and widget id. The (int, String) form logs a widget
 * deletion for Launcher widgets, then clears that widget's cached source entries and marks a user
 * edit. Neither job returns anything.
 */
package com.mi.globalminusscreen.service.videos.util;

import com.bumptech.glide.PrefHelpers;
import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.track.PubSubContentReporter;
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;
import app.stat.PickerStatHelper;
import app.picker4.WidgetUtils;

import org.json.JSONObject;

public final class WidgetDeleteTask implements Runnable {
    // 0: click tracking, 1: widget delete tracking
    public final int mode;
    public final String adId;
    public final int appWidgetId;

    /**
     * The argument order alone picks click mode; the (int, String) overload below picks delete
     * mode.
     */
    public WidgetDeleteTask(String str, int i) {
        this.mode = 0;
        this.adId = str;
        this.appWidgetId = i;
    }

    @Override
    public final void run() {
        String str = this.adId;
        int i = this.appWidgetId;
        // Any mode other than 0 takes the delete path.
        switch (this.mode) {
            case 0:
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("stock_id", str);
                    MethodRecorder.i(14091);
                    // A video source of s gives the channel "content_video_newsfeed;s".
                    String channelSuffix = ";" + VideoWidgetHelper.getVideoSource(i);
                    MethodRecorder.o(14091);
                    jSONObject.put("channel", "content_video_newsfeed" + channelSuffix);
                    VideoWidgetHelper.fillRequestParams(jSONObject);
                    PubSubContentReporter.publish("click_content", jSONObject);
                } catch (Exception e) {
                    AppLog.error("Widget-Videos", "click error", e);
                }
                return;
            default:
                int initFlag = BaseAppWidgetProvider.DEFAULT_TYPE;
                String widgetSource = WidgetUtils.getWidgetSource(i);
                // If the live source is not "Launcher", the cached source is checked instead; only
                // a Launcher result lets the deletion be reported.
                if (TextUtils.equals(!TextUtils.equals(widgetSource, "Launcher") ? WidgetUtils.getCachedWidgetSource(i) : widgetSource, "Launcher")) {
                    int sessionFlag = TrackReporter.launchCount;
                    MethodRecorder.i(16724);
                    // While the privacy flow is still needed, nothing is reported and the widget's
                    // cached entries are kept.
                    if (PrivacyConsent.needsPrivacyFlow()) {
                        MethodRecorder.o(16724);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("widget_name", str);
                    String widgetSessionByProvider = PickerStatHelper.getWidgetSessionForProvider(i, str);
                    bundle.putString("add_source", widgetSessionByProvider);
                    // add_active is 0 when the session is "default" and 1 for any other value.
                    bundle.putInt("add_active", TextUtils.equals(widgetSessionByProvider, "default") ? 0 : 1);
                    bundle.putString("show_channel", "desk");
                    AnalyticsTracker.getInstance().addWidgetParams("widget_delete", str, bundle);
                    MethodRecorder.i(9869);
                    // Both per-widget entries are removed only after the event has been queued, so
                    // the lookups above still see them.
                    WidgetUtils.widgetSources.remove(Integer.valueOf(i));
                    WidgetUtils.widgetOriginIds.remove(Integer.valueOf(i));
                    MethodRecorder.o(9869);
                    MethodRecorder.i(16837);
                    // Both literals are equal, so this block always stores the deletion flag and
                    // reports a user edit.
                    if (TextUtils.equals("byself", "byself")) {
                        PrefHelpers.putBoolean("user_widget_delete", true);
                        TrackReporter.trackUserEdit(true);
                    }
                    MethodRecorder.o(16837);
                    MethodRecorder.o(16724);
                }
                return;
        }
    }

    public WidgetDeleteTask(int i, String str) {
        this.mode = 1;
        this.appWidgetId = i;
        this.adId = str;
    }
}
