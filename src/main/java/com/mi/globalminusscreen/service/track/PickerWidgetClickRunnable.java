/*
 * Reports a picker widget click as analytics events when run, built from an ItemInfo, a channel
 * and a page. Type 0 logs two events, picker_detail_add from one bundle and picker_widget_click
 * from a second, then counts the click unless the channel is "selletec". Any other type logs a
 * single picker_widget_click, adding the picker tab when known, and counts it as a tab click or a
 * common one. In both paths fillItemInfoFromCache runs before alias and expId are read.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.request.core.RequestHelper;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;

public final class PickerWidgetClickRunnable implements Runnable {
    public final String channel;
    public final ItemInfo itemInfo;
    public final String page;
    public final int type;

    public PickerWidgetClickRunnable(int type, ItemInfo info, String channel, String page) {
        this.type = type;
        this.itemInfo = info;
        this.channel = channel;
        this.page = page;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                // In this branch info and channel are used without a null check, so both must be
                // non-null.
                ItemInfo info = this.itemInfo;
                String channel = this.channel;
                String page = this.page;
                Bundle bundle = new Bundle();
                // Two bundles are filled side by side. package_name goes only into the click
                // bundle, and auto_download only into the detail bundle.
                Bundle clickBundle = new Bundle();
                String widgetName;
                if (info instanceof AppWidgetItemInfo) {
                    // App widgets are named by their display name. Every other item, including
                    // MaML ones, is named by implUniqueCode.
                    widgetName = app.utils.CommonUtils.getItemDisplayName(info);
                    String packageName = info.appPackageName;
                    if (!TextUtils.isEmpty(packageName)) {
                        clickBundle.putString("package_name", packageName);
                    }
                } else {
                    widgetName = info.implUniqueCode;
                    if (info instanceof MaMlItemInfo) {
                        bundle.putString("auto_download", String.valueOf(((MaMlItemInfo) info).autoDownload));
                    }
                }
                bundle.putString("widget_name", widgetName);
                bundle.putString("picker_channel", channel);
                bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId());
                // Runs before alias and expId are read, so values it fills on info reach both
                // bundles.
                TrackReporter.fillItemInfoFromCache(info);
                if (!TextUtils.isEmpty(info.alias)) {
                    bundle.putString("widget_alias", info.alias);
                }
                // An empty or missing experiment id is reported as "none" in both events, never
                // left out.
                if (!TextUtils.isEmpty(info.expId)) {
                    clickBundle.putString("exp_id", info.expId);
                    bundle.putString("exp_id", info.expId);
                } else {
                    clickBundle.putString("exp_id", "none");
                    bundle.putString("exp_id", "none");
                }
                // The detail event is logged before the click bundle's remaining keys are added.
                // The two bundles are separate objects.
                AnalyticsTracker.getInstance().logEvent(bundle, "picker_detail_add");
                clickBundle.putString("widget_name", widgetName);
                clickBundle.putString("show_type", "default");
                // "0" marks a MIUI widget and "1" any other.
                clickBundle.putString("widget_native", info.isMIUIWidget ? "0" : "1");
                clickBundle.putString("picker_channel", channel);
                clickBundle.putString("picker_page", page);
                clickBundle.putString("click_result", "add");
                clickBundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId());
                clickBundle.putString("from_name", AnalyticsTracker.eventSource);
                AnalyticsTracker.getInstance().addWidgetTags("picker_widget_click", clickBundle, info.tags);
                // Clicks from the "selletec" channel are not counted as default clicks.
                if (!channel.equals("selletec")) {
                    TrackReporter.trackItemClickCommon();
                }
                return;
            }
            default: {
                ItemInfo info = this.itemInfo;
                String channel = this.channel;
                String page = this.page;
                // A null item skips both the event and the click count.
                if (info != null) {
                    Bundle bundle = new Bundle();
                    String widgetName;
                    if (info instanceof AppWidgetItemInfo) {
                        AppWidgetItemInfo appWidgetInfo = (AppWidgetItemInfo) info;
                        // Unlike type 0, app widgets are named from their provider's class name
                        // through getProviderShortName. widget_native is put only for app widgets.
                        widgetName = RequestHelper.getProviderShortName(appWidgetInfo.provider.getClassName());
                        bundle.putString("widget_native", appWidgetInfo.isMIUIWidget ? "0" : "1");
                        String packageName = info.appPackageName;
                        if (!TextUtils.isEmpty(packageName)) {
                            bundle.putString("package_name", packageName);
                        }
                    } else {
                        widgetName = info.implUniqueCode;
                        if (info instanceof MaMlItemInfo) {
                            bundle.putString("auto_download", String.valueOf(((MaMlItemInfo) info).autoDownload));
                        }
                    }
                    bundle.putString("widget_name", widgetName);
                    TrackReporter.fillItemInfoFromCache(info);
                    if (!TextUtils.isEmpty(info.alias)) {
                        bundle.putString("widget_alias", info.alias);
                    }
                    if (!TextUtils.isEmpty(info.expId)) {
                        bundle.putString("exp_id", info.expId);
                    } else {
                        bundle.putString("exp_id", "none");
                    }
                    bundle.putString("picker_channel", channel);
                    bundle.putString("picker_page", page);
                    bundle.putString("show_type", "default");
                    bundle.putString("click_result", "add");
                    bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId());
                    bundle.putString("from_name", AnalyticsTracker.eventSource);
                    // A non-empty tab is reported as picker_tab and also picks the counter: a tab
                    // click for "widget" with that tab, otherwise the common item click.
                    String tab = info.tab;
                    if (tab != null && !TextUtils.isEmpty(tab)) {
                        bundle.putString("picker_tab", tab);
                    }
                    AnalyticsTracker.getInstance().addWidgetTags("picker_widget_click", bundle, info.tags);
                    if (tab != null && !TextUtils.isEmpty(tab)) {
                        TrackReporter.trackAsyncItemClick("widget", tab);
                    } else {
                        TrackReporter.trackItemClickCommon();
                    }
                }
                return;
            }
        }
    }
}
