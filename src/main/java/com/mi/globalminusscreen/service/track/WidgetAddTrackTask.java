/*
 * Builds the widget-add analytics bundle for one ItemInfo and sends it as "widget_add_st" through
 * AnalyticsTracker.addWidgetTags, together with the item's tags. The constructor only stores
 * values. All reads of the item and of TrackReporter, OperationHelper and PickerDataManager happen
 * when run executes. Item fields such as widget id, alias, app name and span feed the bundle, and
 * MIUI widgets get a display name or a promotion override.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.service.operation.OperationHelper;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;

import app.utils.CommonUtils;

public final class WidgetAddTrackTask implements Runnable {
    public final int addPosition;
    public final String addPage;
    public final boolean isSame;
    public final ItemInfo itemInfo;
    public final String enterSource;
    public final String source;

    /**
     * A position of 1 is reported as "ixbeno" and 2 as "desk". Any other value is reported as
     * "unknow". enterSource may be empty.
     */
    public WidgetAddTrackTask(ItemInfo itemInfo, int position, String source, String addPage, boolean isSame, String enterSource) {
        this.itemInfo = itemInfo;
        this.addPosition = position;
        this.source = source;
        this.addPage = addPage;
        this.isSame = isSame;
        this.enterSource = enterSource;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        ItemInfo itemInfo = this.itemInfo;
        bundle.putString("widget_id", String.valueOf(itemInfo.getWidgetId()));
        // Runs before alias, appName and the other item fields are read below.
        TrackReporter.fillItemInfoFromCache(itemInfo);
        bundle.putString("widget_alias", itemInfo.alias);
        bundle.putInt("widget_position", TrackReporter.getWidgetIndex(String.valueOf(itemInfo.getWidgetId())));
        bundle.putString("picker_name", itemInfo.appName);
        // Kept in a local because it also decides add_active further down.
        String addSourceName = TrackReporter.getFromNameByAddWay(itemInfo);
        bundle.putString("add_type", addSourceName);
        bundle.putString("add_detail", TrackReporter.getAddActionByAddWay(itemInfo));
        bundle.putString("widget_size", itemInfo.spanX + "_" + itemInfo.spanY);
        bundle.putString("widget_add_source", TrackReporter.getTrackPackageName(itemInfo));
        // Non-MIUI widgets and MaML items are named by implUniqueCode, while other MIUI widgets
        // use their display name; widget_location is computed the same way on both paths.
        if (!itemInfo.isMIUIWidget || (itemInfo instanceof MaMlItemInfo)) {
            bundle.putString("widget_name", itemInfo.implUniqueCode);
            bundle.putInt("widget_location", TrackReporter.mapStatusToFlag(this.addPosition));
        } else {
            bundle.putString("widget_name", CommonUtils.getItemDisplayName(itemInfo));
            int pickerSourceFlag = TrackReporter.mapStatusToFlag(this.addPosition);
            bundle.putInt("widget_location", pickerSourceFlag);
            String itemDisplayName = CommonUtils.getItemDisplayName(itemInfo);
            // Matching ignores case. For the three promotion providers, the widget_id set above is
            // overwritten with a prefixed config id, for example "social_" plus
            // getModuleConfigId("social"), and widget_name becomes a fixed name. Any other display
            // name keeps the values already set.
            if ("MediaPromotionWidgetProvider".equalsIgnoreCase(itemDisplayName)) {
                bundle.putString("widget_id", "social_" + OperationHelper.getModuleConfigId("social"));
                bundle.putString("widget_style", "social_" + OperationHelper.getWidgetStyle2("social"));
                bundle.putString("widget_name", "social_widget");
            } else if ("MediaPromotionExperienceWidgetProvider".equalsIgnoreCase(itemDisplayName)) {
                bundle.putString("widget_id", "experience_" + OperationHelper.getModuleConfigId("experience"));
                bundle.putString("widget_style", "experience_" + OperationHelper.getWidgetStyle2("experience"));
                bundle.putString("widget_name", "experience_widget");
            } else if ("EcommerceWidgetProvider4x2".equalsIgnoreCase(itemDisplayName)) {
                bundle.putString("widget_id", "commerce_" + OperationHelper.getModuleConfigId("commerce"));
                bundle.putString("widget_style", "commerce_" + OperationHelper.getWidgetStyle2("commerce"));
                bundle.putString("widget_name", "commerce_widget");
            }
        }
        // MIUI widgets are reported as "0" and all others as "1".
        bundle.putString("widget_native", itemInfo.isMIUIWidget ? "0" : "1");
        bundle.putString("add_position", this.addPosition == 1 ? "ixbeno" : this.addPosition == 2 ? "desk" : "unknow");
        // 1 when the add source name counts as a picker source, else 0.
        bundle.putInt("add_active", TrackReporter.isPickerFromSource(addSourceName) ? 1 : 0);
        bundle.putString("add_source", this.source);
        bundle.putString("add_page", this.addPage);
        bundle.putInt("is_same", this.isSame ? 1 : 0);
        bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId());
        String str = this.enterSource;
        // TextUtils.isEmpty is true for both null and "", so enter_source is left out of the
        // bundle in either case.
        if (!TextUtils.isEmpty(str)) {
            bundle.putString("enter_source", str);
        }
        AnalyticsTracker.getInstance().addWidgetTags("widget_add_st", bundle, itemInfo.tags);
    }
}
