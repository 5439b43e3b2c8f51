/*
 * Sends picker and widget analytics for one ItemInfo, picked by an action code. Action 0 reports
 * an add from the picker detail page as two events, and any other action reports a widget
 * deletion. The deletion path also drops the widget id from the WidgetUtils.widgetSources and
 * widgetOriginIds collections. When the channel is "byself", it also records a user-edit
 * preference and event. The channel serves as picker_channel for action 0 and as delete_type
 * otherwise.
 */
package com.mi.globalminusscreen.service.track;

import com.bumptech.glide.PrefHelpers;
import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.service.operation.OperationHelper;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.picker4.WidgetUtils;
import app.utils.CommonUtils;
import app.stat.PickerStatHelper;

public final class WidgetTrackTask implements Runnable {
    public final int action;
    public final ItemInfo itemInfo;
    public final String channel;

    public WidgetTrackTask(ItemInfo itemInfo, String channel, int action) {
        this.action = action;
        this.itemInfo = itemInfo;
        this.channel = channel;
    }

    @Override
    public final void run() {
        ItemInfo itemInfo = this.itemInfo;
        String channel = this.channel;
        // Only 0 is matched, so every other value, including 1 or a negative code, takes the
        // deletion branch.
        switch (this.action) {
            case 0:
                Bundle bundle = new Bundle();
                Bundle bundle2 = new Bundle();
                boolean isAppWidget = itemInfo instanceof AppWidgetItemInfo;
                // App-widget items replace this with their display name, while MaML items keep
                // implUniqueCode and also report auto_download.
                String widgetName = itemInfo.implUniqueCode;
                if (isAppWidget) {
                    widgetName = CommonUtils.getItemDisplayName(itemInfo);
                } else {
                    if (itemInfo instanceof MaMlItemInfo) {
                        bundle.putString("auto_download", String.valueOf(((MaMlItemInfo) itemInfo).autoDownload));
                    }
                }
                bundle.putString("widget_name", widgetName);
                bundle.putString("picker_channel", channel);
                bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId());
                // Called before alias is read, on both branches.
                TrackReporter.fillItemInfoFromCache(itemInfo);
                if (!TextUtils.isEmpty(itemInfo.alias)) {
                    bundle.putString("widget_alias", itemInfo.alias);
                }
                // The first event, "picker_detail_add", goes out before the second bundle is
                // filled.
                AnalyticsTracker.getInstance().logEvent(bundle, "picker_detail_add");
                // The second bundle repeats the name and channel and marks the click as an add
                // from the detail page; it is sent with the item's tags.
                bundle2.putString("widget_name", widgetName);
                bundle2.putString("widget_native", itemInfo.isMIUIWidget ? "0" : "1");
                bundle2.putString("picker_channel", channel);
                bundle2.putString("picker_page", "detail");
                bundle2.putString("click_result", "add");
                bundle2.putString("picker_user_test_type", PickerDataManager.getPickerGroupId());
                AnalyticsTracker.getInstance().addWidgetTags("picker_widget_click", bundle2, itemInfo.tags);
                // The channel must be non-null here, or equals throws. Home entry is tracked for
                // every channel except "selletec".
                if (!channel.equals("selletec")) {
                    TrackReporter.trackItemClickCommon();
                    return;
                }
                return;
            default:
                Bundle bundle3 = new Bundle();
                // Non-MIUI and MaML items use implUniqueCode. For other MIUI widgets the display
                // name is matched case-insensitively. The three promotion providers get a prefixed
                // widget_id and widget_style plus a fixed name, and any other display name is used
                // as widget_name.
                if (!itemInfo.isMIUIWidget || (itemInfo instanceof MaMlItemInfo)) {
                    bundle3.putString("widget_name", itemInfo.implUniqueCode);
                } else {
                    String itemDisplayName = CommonUtils.getItemDisplayName(itemInfo);
                    if ("MediaPromotionWidgetProvider".equalsIgnoreCase(itemDisplayName)) {
                        bundle3.putString("widget_id", "social_" + OperationHelper.getModuleConfigId("social"));
                        bundle3.putString("widget_style", "social_" + OperationHelper.getWidgetStyle2("social"));
                        bundle3.putString("widget_name", "social_widget");
                    } else if ("MediaPromotionExperienceWidgetProvider".equalsIgnoreCase(itemDisplayName)) {
                        bundle3.putString("widget_id", "experience_" + OperationHelper.getModuleConfigId("experience"));
                        bundle3.putString("widget_style", "experience_" + OperationHelper.getWidgetStyle2("experience"));
                        bundle3.putString("widget_name", "experience_widget");
                    } else if ("EcommerceWidgetProvider4x2".equalsIgnoreCase(itemDisplayName)) {
                        bundle3.putString("widget_id", "commerce_" + OperationHelper.getModuleConfigId("commerce"));
                        bundle3.putString("widget_style", "commerce_" + OperationHelper.getWidgetStyle2("commerce"));
                        bundle3.putString("widget_name", "commerce_widget");
                    } else {
                        bundle3.putString("widget_name", itemDisplayName);
                    }
                }
                bundle3.putString("widget_size", itemInfo.spanX + "_" + itemInfo.spanY);
                bundle3.putString("delete_type", channel);
                String addSourceName = TrackReporter.getFromNameByAddWay(itemInfo);
                bundle3.putString("add_type", addSourceName);
                // 1 when the add source name counts as a picker source, else 0.
                bundle3.putInt("add_active", TrackReporter.isPickerFromSource(addSourceName) ? 1 : 0);
                // Here add_source comes from the item's session, not from a constructor argument.
                bundle3.putString("add_source", PickerStatHelper.getItemSession(itemInfo));
                // Deletions always report show_channel as "ixbeno".
                bundle3.putString("show_channel", "ixbeno");
                TrackReporter.fillItemInfoFromCache(itemInfo);
                if (!TextUtils.isEmpty(itemInfo.alias)) {
                    bundle3.putString("widget_alias", itemInfo.alias);
                }
                AnalyticsTracker.getInstance().addWidgetTags("widget_delete", bundle3, itemInfo.tags);
                // Runs only after the delete event is sent. The id is boxed, so remove receives it
                // as an object rather than as an int.
                int widgetId = itemInfo.getWidgetId();
                MethodRecorder.i(8086);
                WidgetUtils.widgetSources.remove(Integer.valueOf(widgetId));
                WidgetUtils.widgetOriginIds.remove(Integer.valueOf(widgetId));
                MethodRecorder.o(8086);
                MethodRecorder.i(10342);
                // TextUtils.equals is null-safe, so a null channel simply skips this step, unlike
                // the equals call in the action 0 branch.
                if (TextUtils.equals(channel, "byself")) {
                    PrefHelpers.putBoolean("user_widget_delete", true);
                    TrackReporter.trackUserEdit(true);
                }
                MethodRecorder.o(10342);
                return;
        }
    }
}
