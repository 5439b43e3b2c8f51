/*
 * Builds one click event for a content video widget, passes it with the widget's resolved tags to
 * AnalyticsTracker.addWidgetTags, then records the common item click. Name, category and JSON tags
 * resolve to a HomeTrackInfo that supplies alias and tags. The style helpers add style, video
 * source and local-content state only for names that match the video provider. positionText must
 * be a decimal integer, or Integer.parseInt throws before anything is sent.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;
import android.text.TextUtils;

import app.util4.Logger2;
import app.stat.PickerStatHelper;

import com.mi.globalminusscreen.database.entity.converter.TagsConverter;
import com.mi.globalminusscreen.picker.repository.response.HomeTrackInfo;
import com.mi.globalminusscreen.service.videos.util.VideoStyleHelper;
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper;

import java.util.List;

/**
 * @noinspection ClassCanBeRecord
 */
public final class VideoWidgetClickTrackTask implements Runnable {
    public final String targetAppDisplayName;
    public final String widgetName;
    public final String category;
    public final String tagsJson;
    public final String size;
    public final String positionText;
    public final String detail;
    public final long timestamp;
    public final String qid;
    public final String docid;

    public VideoWidgetClickTrackTask(String widgetName, String category, String tagsJson, String positionText, String detail, String size, String targetAppDisplayName, long timestamp, String qid, String docid) {
        this.widgetName = widgetName;
        this.tagsJson = tagsJson;
        this.positionText = positionText;
        this.category = category;
        this.detail = detail;
        this.size = size;
        this.targetAppDisplayName = targetAppDisplayName;
        this.timestamp = timestamp;
        this.qid = qid;
        this.docid = docid;
    }

    @Override
    public void run() {
        final Bundle params = new Bundle();
        params.putString("widget_name", widgetName);
        final HomeTrackInfo info = com.fasterxml.jackson.annotation.PushAndAttestationHelpers.getWidgetTrackInfo(widgetName, category, TagsConverter.toTagsList(tagsJson));
        // A missing alias is logged as an error, but the event is still sent without the
        // widget_alias key.
        if (!TextUtils.isEmpty(info.alias)) {
            params.putString("widget_alias", info.alias);
        } else {
            Logger2.error("CommonTracker", "trackContentVideoWidgetClick: widgetAlias is empty");
        }
        params.putInt("widget_position", TrackReporter.getWidgetIndex(positionText));
        // Any name containing VideosWidgetProvider, the 4x4 variant included, takes the else
        // branch. Other names are logged and sent without the style, resource and state keys.
        if (!widgetName.contains("VideosWidgetProvider") && !widgetName.contains("VideosWidgetProvider4x4")) {
            Logger2.warn("CommonTracker", "not video widget: " + widgetName);
        } else {
            params.putString("widget_style", VideoStyleHelper.getWidgetStyle(widgetName));
            final int uiStyle = VideoStyleHelper.getUiStyle(widgetName);
            params.putString("video_resource", VideoWidgetHelper.getVideoSource(uiStyle));
            final List<?> list = VideoWidgetHelper.getLocalVideoItems(uiStyle);
            // State is "1" when the UI style has at least one locally stored video item, and "0"
            // when the list is null or empty.
            params.putString("widget_state", list != null && !list.isEmpty() ? "1" : "0");
        }
        params.putString("widget_detail", detail);
        params.putString("widget_size", size);
        params.putString("target_app_display_name", targetAppDisplayName);
        params.putString("widget_add_source", "app_vault");
        params.putString("add_type", TrackReporter.getAddWayByWidgetId(positionText));
        // Rewrites the shared static source when it is unknown or empty, so later events also
        // report from_desktop_widget.
        if (TextUtils.equals(AnalyticsTracker.eventSource, "from_unknown") || TextUtils.isEmpty(AnalyticsTracker.eventSource)) {
            AnalyticsTracker.eventSource = "from_desktop_widget";
        }
        params.putString("from_name", AnalyticsTracker.eventSource);
        // timestamp, qid and docid are put in as given, with no check for null or zero.
        params.putLong("timestamp", timestamp);
        params.putString("qid", qid);
        params.putString("docid", docid);
        params.putString("add_source", PickerStatHelper.getWidgetSessionForProvider(Integer.parseInt(positionText), widgetName));
        PickerStatHelper.putAddTimeFromString(-1, positionText, params);
        final String widgetClickType = TrackReporter.getWidgetClickType(positionText);
        AnalyticsTracker.getInstance().addWidgetTags(widgetClickType, params, info.tags);
        TrackReporter.trackItemClickCommon();
    }
}
