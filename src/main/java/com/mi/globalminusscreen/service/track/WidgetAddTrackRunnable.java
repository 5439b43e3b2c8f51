/*
 * Builds one widget_add_st event for a widget add when run, from the item, its placement and the
 * picker context passed in. It logs the event with the item's tags. Several values are looked up
 * through TrackReporter from the item's widget id and add way. Some keys are written twice: the
 * MIUI promotion widgets override widget_id and widget_name set earlier in the same bundle.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.request.core.RequestHelper;
import com.mi.globalminusscreen.service.operation.OperationHelper;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;

public final class WidgetAddTrackRunnable implements Runnable {
    public final boolean isSame;
    public final ItemInfo itemInfo;
    public final int location;
    public final String enterSource;
    public final String page;
    public final String source;
    public final String tab;
    public final String userTestType;

    public WidgetAddTrackRunnable(int location, ItemInfo info, String source, String page, String userTestType, String enterSource, String tab, boolean isSame) {
        this.itemInfo = info;
        this.location = location;
        this.source = source;
        this.page = page;
        this.isSame = isSame;
        this.userTestType = userTestType;
        this.enterSource = enterSource;
        this.tab = tab;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        // Later puts under the same key replace this value, so the promotion branches below win
        // over the numeric id.
        bundle.putString("widget_id", String.valueOf(this.itemInfo.getWidgetId()));
        // Runs before the item's alias and expId are read, so values it fills are the ones
        // reported.
        TrackReporter.fillItemInfoFromCache(this.itemInfo);
        if (!TextUtils.isEmpty(this.itemInfo.alias)) {
            bundle.putString("widget_alias", this.itemInfo.alias);
        }
        // The position is looked up by the id as a string, the same form put under widget_id
        // above.
        bundle.putInt("widget_position", TrackReporter.getWidgetIndex(String.valueOf(this.itemInfo.getWidgetId())));
        bundle.putString("picker_name", this.itemInfo.appName);
        String addReportType = TrackReporter.getFromNameByAddWay(this.itemInfo);
        bundle.putString("add_type", addReportType);
        bundle.putString("add_detail", TrackReporter.getAddActionByAddWay(this.itemInfo));
        // Span sizes joined by an underscore: spanX 4 and spanY 2 give "4_2".
        bundle.putString("widget_size", this.itemInfo.spanX + "_" + this.itemInfo.spanY);
        bundle.putString("widget_add_source", TrackReporter.getTrackPackageName(this.itemInfo));
        // Non-MIUI widgets and all MaML items are named by implUniqueCode. Only MIUI widgets that
        // are not MaML use the display name and get the promotion checks.
        if (!this.itemInfo.isMIUIWidget || (this.itemInfo instanceof MaMlItemInfo)) {
            bundle.putString("widget_name", this.itemInfo.implUniqueCode);
            bundle.putInt("widget_location", TrackReporter.mapStatusToFlag(this.location));
        } else {
            bundle.putString("widget_name", app.utils.CommonUtils.getItemDisplayName(this.itemInfo));
            bundle.putInt("widget_location", TrackReporter.mapStatusToFlag(this.location));
            String className = app.utils.CommonUtils.getItemDisplayName(this.itemInfo);
            // Names are compared ignoring case. A match replaces widget id, style and name with a
            // module prefix, e.g. "social_" plus the social module's config id. Other providers
            // keep the values put above.
            if ("MediaPromotionWidgetProvider".equalsIgnoreCase(className)) {
                bundle.putString("widget_id", "social_" + OperationHelper.getModuleConfigId("social"));
                bundle.putString("widget_style", "social_" + OperationHelper.getWidgetStyle2("social"));
                bundle.putString("widget_name", "social_widget");
            } else if ("MediaPromotionExperienceWidgetProvider".equalsIgnoreCase(className)) {
                bundle.putString("widget_id", "experience_" + OperationHelper.getModuleConfigId("experience"));
                bundle.putString("widget_style", "experience_" + OperationHelper.getWidgetStyle2("experience"));
                bundle.putString("widget_name", "experience_widget");
            } else if ("EcommerceWidgetProvider4x2".equalsIgnoreCase(className)) {
                bundle.putString("widget_id", "commerce_" + OperationHelper.getModuleConfigId("commerce"));
                bundle.putString("widget_style", "commerce_" + OperationHelper.getWidgetStyle2("commerce"));
                bundle.putString("widget_name", "commerce_widget");
            }
        }
        bundle.putString("widget_native", this.itemInfo.isMIUIWidget ? "0" : "1");
        // Location 1 reports "ixbeno" and 2 reports "desk". Any other value reports "unknow".
        String addPosition = this.location == 1 ? "ixbeno" : this.location == 2 ? "desk" : "unknow";
        bundle.putString("add_position", addPosition);
        // 1 when the add type counts as a picker source, else 0.
        bundle.putInt("add_active", TrackReporter.isPickerFromSource(addReportType) ? 1 : 0);
        bundle.putString("add_source", this.source);
        bundle.putString("add_page", this.page);
        // Booleans are sent as ints 1 and 0 rather than as Bundle booleans.
        bundle.putInt("is_same", this.isSame ? 1 : 0);
        // "ixbeno" is replaced by the current picker group id; other values are reported as
        // given.
        if (TextUtils.equals("ixbeno", this.userTestType)) {
            bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId());
        } else {
            bundle.putString("picker_user_test_type", this.userTestType);
        }
        // enter_source is left out when empty, while an empty exp_id is reported as "none".
        if (!TextUtils.isEmpty(this.enterSource)) {
            bundle.putString("enter_source", this.enterSource);
        }
        if (!TextUtils.isEmpty(this.itemInfo.expId)) {
            bundle.putString("exp_id", this.itemInfo.expId);
        } else {
            bundle.putString("exp_id", "none");
        }
        // The tab passed to the constructor takes precedence over the item's own tab. With neither
        // set, picker_tab is left out.
        if (this.tab != null && !TextUtils.isEmpty(this.tab)) {
            bundle.putString("picker_tab", this.tab);
        } else if (this.itemInfo.tab != null && !TextUtils.isEmpty(this.itemInfo.tab)) {
            bundle.putString("picker_tab", this.itemInfo.tab);
        }
        AnalyticsTracker.getInstance().addWidgetTags("widget_add_st", bundle, this.itemInfo.tags);
    }
}
