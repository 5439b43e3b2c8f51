/*
 * Receives mediation ad items and refills the ads list shared through PelreDexUtil, then tells
 * every PelreDex widget to reload its list view. When more than one item arrives, the items are
 * deduplicated by title and capped at maxCount. A single item is copied as it is. A null or empty
 * result leaves the existing ads untouched and triggers no widget refresh.
 */
package app.pelredex;

import android.text.TextUtils;

import app.ads.callback.DataCallback;

import app.util4.Logger2;

import app.widget.RecorderUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ad.MediationAdItem;
import com.mi.globalminusscreen.service.pelredex.PelreDexWidgetProvider;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

public final class PelreDexAdCallback implements DataCallback {

    private static final String LOG_TAG = "Widget-PelreDexUtil";

    public final int maxCount;
    public final PelreDexUtil manager;

    public PelreDexAdCallback(PelreDexUtil manager, int maxCount) {
        this.manager = manager;
        this.maxCount = maxCount;
    }

    @Override
    public final void onData(Object data) {
        // The generic cast is unchecked: a non-List argument throws ClassCastException here, but
        // the element type is only checked when an item is used.
        List<MediationAdItem> adItems = (List<MediationAdItem>) data;

        Logger2.debug(LOG_TAG, RecorderUtils.newRecordedBuilder(12547, "广告回调: adItems=").append(adItems == null ? "null" : adItems.size()).toString());

        if (adItems == null || adItems.isEmpty()) {
            Logger2.debug(LOG_TAG,"广告加载失败或为空");
            MethodRecorder.o(12547);
            return;
        }

        Logger2.debug(LOG_TAG, "广告加载成功: " + adItems.size() + "个");

        ArrayList<MediationAdItem> adList = manager.ads;
        // The list is cleared only after a non-empty result arrives, so a failed load keeps the
        // previous ads available to the widget.
        adList.clear();
        if (adItems.size() > 1) {
            // 按标题去重，并限制数量
            HashSet<String> seen = new HashSet<>();
            ArrayList<MediationAdItem> list2 = new ArrayList<>();
            List<MediationAdItem> filtered = list2;
            Iterator<MediationAdItem> iterator = adItems.iterator();
            while (iterator.hasNext()) {
                MediationAdItem item = iterator.next();
                String title = item.getTitle();
                // Items with a null or empty title are dropped, and only the first item for each
                // title is kept, in input order.
                if (!TextUtils.isEmpty(title) && !seen.contains(title)) {
                    seen.add(title);
                    list2.add(item);
                }
            }
            List<MediationAdItem> filteredList = list2;
            // Example: 7 unique titles with maxCount 3 keep the first 3, while 2 unique titles
            // with maxCount 3 keep both.
            int targetSize = filtered.size() > maxCount ? maxCount : filtered.size();
            List<MediationAdItem> limited = filteredList.subList(0, targetSize);
            adList.addAll(limited);
        } else {
            // A lone item skips the title filter, so it is kept even when its title is empty.
            adList.addAll(adItems);
        }

        notifyWidgetDataChanged();
        MethodRecorder.o(12547);
    }

    /**
     * Notifies the list view R.id.remote_mint_games_list of each PelreDexWidgetProvider instance,
     * which makes that widget's RemoteViewsFactory run onDataSetChanged again.
     */
    private void notifyWidgetDataChanged() {
        MethodRecorder.i(12566);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(PAApplication.getInstance());
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(
            new ComponentName(PAApplication.getInstance(), PelreDexWidgetProvider.class)
        );
        for (int id : allWidgetIds) {
            appWidgetManager.notifyAppWidgetViewDataChanged(id, R.id.remote_mint_games_list);
        }
        MethodRecorder.o(12566);
    }
}
