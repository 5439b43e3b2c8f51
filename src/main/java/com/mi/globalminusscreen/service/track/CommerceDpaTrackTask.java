/*
 * Builds one click event for the commerce_dpa widget, hands it to
 * AnalyticsTracker.addWidgetParams, then records the common item click through
 * TrackReporter.trackItemClickCommon. The position string drives the widget index, session lookup,
 * add time and click type, so it must hold a decimal integer. Otherwise Integer.parseInt throws
 * after the bundle is partly filled, and no event is sent. run also reads, and may rewrite, the
 * static AnalyticsTracker.eventSource, which later events see.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;
import android.text.TextUtils;

import app.stat.PickerStatHelper;

/**
 * @noinspection ClassCanBeRecord
 */
public final class CommerceDpaTrackTask implements Runnable {
    public final String style;
    public final String widgetId;
    public final String sku2;
    public final String sku1;
    public final String sku4;
    public final String sku3;
    public final String resource;
    public final String dpaPosition;
    public final String sku5;
    public final String sku6;
    public final String position;
    public final String detail;

    public CommerceDpaTrackTask(String widgetId, String position, String detail, String dpaPosition, String sku1, String sku2, String sku3, String sku4, String style, String sku5, String sku6, String resource) {
        this.widgetId = widgetId;
        this.position = position;
        this.detail = detail;
        this.dpaPosition = dpaPosition;
        this.sku1 = sku1;
        this.sku2 = sku2;
        this.sku3 = sku3;
        this.sku4 = sku4;
        this.style = style;
        this.sku5 = sku5;
        this.sku6 = sku6;
        this.resource = resource;
    }

    @Override
    public void run() {
        final Bundle params = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("widget_name", "commerce_dpa");
        params.putString("widget_id", "commerce_dpa_" + widgetId);
        params.putInt("widget_position", TrackReporter.getWidgetIndex(position));
        params.putString("widget_detail", detail);
        // The DPA position key is left out entirely when the value is null or empty.
        if (!TextUtils.isEmpty(dpaPosition))
            params.putString("widget_dpa_position", dpaPosition);
        params.putString("commerce_dpa_sku_1", sku1);
        params.putString("commerce_dpa_sku_2", sku2);
        params.putString("commerce_dpa_sku_3", sku3);
        params.putString("commerce_dpa_sku_4", sku4);
        // Only the commerce_dpa4_4 style reports the fifth and sixth SKUs; every other style sends
        // four.
        if (TextUtils.equals(style, "commerce_dpa4_4")) {
            params.putString("commerce_dpa_sku_5", sku5);
            params.putString("commerce_dpa_sku_6", sku6);
        }
        params.putString("commerce_resource", resource);
        params.putString("widget_style", style);
        // An unknown or empty source is replaced in the shared static field, so the change
        // persists for events tracked afterwards.
        if (TextUtils.equals(AnalyticsTracker.eventSource, "from_unknown") || TextUtils.isEmpty(AnalyticsTracker.eventSource)) {
            AnalyticsTracker.eventSource = "from_desktop_widget";
        }
        params.putString("from_name", AnalyticsTracker.eventSource);
        params.putString("add_source", PickerStatHelper.getWidgetSessionForProvider(Integer.parseInt(position), "commerce_dpa"));
        PickerStatHelper.putAddTimeFromString(-1, position, params);
        final String widgetClickType = TrackReporter.getWidgetClickType(position);
        AnalyticsTracker.getInstance().addWidgetParams(widgetClickType, "commerce_dpa", params);
        TrackReporter.trackItemClickCommon();
    }
}
