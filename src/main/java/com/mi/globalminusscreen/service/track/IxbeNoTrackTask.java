/*
 * Builds one click event for a widget added from the app vault and passes it, with the tags
 * resolved for that widget, to AnalyticsTracker.addWidgetTags, then records the common item click.
 * Widget type, category and a JSON tag list resolve to a HomeTrackInfo that supplies the alias and
 * the tags. positionText must be a decimal integer, because Integer.parseInt runs on it before the
 * event is sent.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;
import android.text.TextUtils;

import app.stat.PickerStatHelper;

import com.mi.globalminusscreen.database.entity.converter.TagsConverter;
import com.mi.globalminusscreen.picker.repository.response.HomeTrackInfo;

/**
 * @noinspection ClassCanBeRecord
 */
public final class IxbeNoTrackTask implements Runnable {
    public final String widgetType;
    public final String idSuffix;
    public final String widgetCategory;
    public final String tagsJson;
    public final String widgetName;
    public final String styleSuffix;
    public final String positionText;

    public IxbeNoTrackTask(String widgetName, String widgetType, String widgetCategory, String tagsJson, String styleSuffix, String idSuffix, String positionText) {
        this.widgetName = widgetName;
        this.widgetType = widgetType;
        this.widgetCategory = widgetCategory;
        this.tagsJson = tagsJson;
        this.styleSuffix = styleSuffix;
        this.idSuffix = idSuffix;
        this.positionText = positionText;
    }

    @Override
    public void run() {
        final Bundle params = new Bundle();
        // The name gets a _widget suffix, so "clock" is reported as "clock_widget"; a null name
        // throws here.
        params.putString("widget_name", widgetName.concat("_widget"));
        final HomeTrackInfo info = com.fasterxml.jackson.annotation.PushAndAttestationHelpers.getWidgetTrackInfo(widgetType, widgetCategory, TagsConverter.toTagsList(tagsJson));
        if (!TextUtils.isEmpty(info.alias)) {
            params.putString("widget_alias", info.alias);
        }
        // Style and id share the widget type as prefix: type "clock" with suffixes "2x2" and "7"
        // gives "clock_2x2" and "clock_7".
        params.putString("widget_style", widgetType + "_" + styleSuffix);
        params.putString("widget_id", widgetType + "_" + idSuffix);
        params.putInt("widget_position", TrackReporter.getWidgetIndex(positionText));
        params.putString("widget_add_source", "app_vault");
        params.putString("add_type", TrackReporter.getAddWayByWidgetId(positionText));
        params.putString("widget_detail", "content");
        // The shared static source is rewritten when unknown or empty, which affects every later
        // event that reads it.
        if (TextUtils.equals(AnalyticsTracker.eventSource, "from_unknown") || TextUtils.isEmpty(AnalyticsTracker.eventSource)) {
            AnalyticsTracker.eventSource = "from_desktop_widget";
        }
        params.putString("from_name", AnalyticsTracker.eventSource);
        params.putString("add_source", PickerStatHelper.getWidgetSessionForProvider(Integer.parseInt(positionText), widgetType));
        PickerStatHelper.putAddTimeFromString(-1, positionText, params);
        final String widgetClickType = TrackReporter.getWidgetClickType(positionText);
        AnalyticsTracker.getInstance().addWidgetTags(widgetClickType, params, info.tags);
        TrackReporter.trackItemClickCommon();
    }
}
