/*
 * Supplies the ordered list of top cards for the minus screen and binds them by item type.
 * getEnableCards builds the list once, when the adapter is constructed. The display and shortcuts
 * cards are always included, the recommended-apps card only when that feature is on, and a dynamic
 * zone card at a position read from remote config. It also sets
 * DynamicZoneManager.dynamicZoneShown to match whether that card was added.
 */
package com.mi.globalminusscreen.service.top;

import androidx.annotation.NonNull;

import app.ads.Strings;
import app.assistant.TopCardDelegate;
import app.assistant.TopCardItem;
import app.config2.RemoteConfigManager;
import app.util4.Logger2;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendScrollCardView;
import com.mi.globalminusscreen.service.top.dynamiczone.manager.DynamicZoneManager;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

public class TopCardAdapter extends BaseMultiItemQuickAdapter<TopCardItem, BaseViewHolder> {

    /**
     * 获取可用卡片
     *
     * @return 卡片列表
     */
    public static ArrayList<TopCardItem> getEnableCards() {
        MethodRecorder.i(15096);
        // Item types are 1 display, 2 shortcuts, 3 recommended apps and 4 dynamic zone, matching
        // the layouts registered in the constructor.
        ArrayList<TopCardItem> tempList = new ArrayList<>();
        tempList.add(new TopCardItem(1));
        tempList.add(new TopCardItem(2));

        if (TopCardDelegate.isRecommendAppsOpen()) {
            tempList.add(new TopCardItem(3));
        }
        // reset the dynamic zone show state
        if (Strings.isRecordingEnabled(4780, 2)) {
            try {
                Logger2.d("DynamicZoneManager", "onDynamicZoneShowReset");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MethodRecorder.o(2);
        // The flag is reset before the check so an earlier true does not stay set when the dynamic
        // zone is not added this time.
        DynamicZoneManager.dynamicZoneShown = false;
        MethodRecorder.o(4780);
        if (DynamicZoneManager.INSTANCE.canShowDynamicZone()) {
            MethodRecorder.i(4776);
            // The position is 1 when the remote key has no value.
            int dynamicPosition = (int) RemoteConfigManager.getInstance().getLongValueOrDefault(1L, "evrovan_dynamic_zone_position");
            MethodRecorder.o(4776);
            // Values outside 0 to 2 add no card and leave the shown flag false, but they are still
            // logged below.
            if (0 <= dynamicPosition && dynamicPosition <= 2) {
                //noinspection MagicNumber
                if (2 == dynamicPosition) {
                    tempList.add(new TopCardItem(4));
                } else {
                    // Position p inserts at index p + 1. With [1, 2, 3], position 0 gives [1, 4,
                    // 2, 3] and position 1 gives [1, 2, 4, 3], while position 2 appends and gives
                    // [1, 2, 3, 4].
                    tempList.add(dynamicPosition + 1, new TopCardItem(4));
                }
                if (Strings.isRecordingEnabled(4781, 2)) {
                    try {
                        Logger2.d("DynamicZoneManager", "onDynamicZoneShow");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                MethodRecorder.o(2);
                DynamicZoneManager.dynamicZoneShown = true;
                MethodRecorder.o(4781);
            }
            Logger2.i("TopCard-Adapter",
                    "getEnableCards DynamicZone positon : " + dynamicPosition);
        }
        MethodRecorder.o(15096);
        return tempList;
    }

    public TopCardAdapter() {
        // The card list is fixed at construction, and the item types are registered right after
        // it, before any binding.
        super(getEnableCards());
        addItemType(1, R.layout.pa_top_card_view_display);
        addItemType(2, R.layout.pa_top_card_view_shortcuts);
        // add recommend apps item
        addItemType(3, R.layout.pa_top_card_view_app_recommend_scroll);
        // add dynamic zone item
        addItemType(4, R.layout.pa_top_card_view_dynamic_zone);
    }

    @Override
    public final void convert(@NonNull BaseViewHolder helper, TopCardItem item) {
        MethodRecorder.i(15097);
        Logger2.d("TopCard-Adapter", "convert..." + item);
        switch (item.getItemType()) {
            // Only the recommended-apps card needs setup on bind, and only when its root view is
            // an AppRecommendScrollCardView. Other types bind nothing here.
            case 3:
                if (helper.itemView instanceof AppRecommendScrollCardView) {
                    ((AppRecommendScrollCardView) helper.itemView).initView();
                }
                break;
            default:
        }
        MethodRecorder.o(15097);
    }

    @Override
    public final int getItemCount() {
        MethodRecorder.i(15098);
        int canShowCount = super.getItemCount();
        Logger2.d("TopCard-Adapter", "getItemCount..." + canShowCount);
        MethodRecorder.o(15098);
        return canShowCount;
    }
}
