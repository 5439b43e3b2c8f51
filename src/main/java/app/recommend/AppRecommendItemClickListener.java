/*
 * Handles taps on app-recommendation list items. The tapped position is bounds-checked and the
 * item is fetched from the adapter. The item type and its content class together decide whether a
 * link opens. Type 2 with InnerDspSiteItem content opens its link and reports its click-tracking
 * URL; type 3 with DocsBean content opens its URL; anything else does nothing.
 */
package app.recommend;

import android.view.View;

import app.util4.Logger2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendNativeCardView;
import com.mi.globalminusscreen.service.top.apprecommend.module.AppRecommendMultiItem;
import com.mi.globalminusscreen.service.top.apprecommend.module.InnerDspSiteItem;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class AppRecommendItemClickListener implements OnItemClickListener {

    public final AppRecommendNativeCardView card;

    public AppRecommendItemClickListener(AppRecommendNativeCardView card) {
        this.card = card;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // One recorder id is shared by every exit so each return closes the same bracket it
        // opened.
        int i2 = 14936;
        MethodRecorder.i(i2);
        Logger2.debug("AppRecommendNativeCardView", "onItemClick: " + i);
        // Rejects positions at or past the item count before the item lookup.
        if (i >= adapter.getItemCount()) {
            Logger2.debug("AppRecommendNativeCardView", "onItemClick position is OutOfBinds ");
            MethodRecorder.o(i2);
            return;
        }

        AppRecommendMultiItem multiItem = (AppRecommendMultiItem) adapter.getItemOrNull(i);
        if (multiItem == null) {
            Logger2.error("AppRecommendNativeCardView", "onItemClick item is null");
            MethodRecorder.o(i2);
            return;
        }

        int itemType = multiItem.getItemType();
        AppRecommendNativeCardView card = this.card;
        // Type and content class must both match. For example, type 2 carrying a DocsBean falls
        // through and does nothing.
        if (itemType == 2 && multiItem.getContent() instanceof InnerDspSiteItem) {
            String link = ((InnerDspSiteItem) multiItem.getContent()).getLink();
            AppUtils.openLink(card.getContext(), link);
            AnalyticsTracker.trackListAsync(card.getContext(),
                    ((InnerDspSiteItem) multiItem.getContent()).getClickTrackUrl(), true);
        } else if (itemType == 3 && multiItem.getContent() instanceof PelreDexInfo.DataBean.DocsBean) {
            String url = ((PelreDexInfo.DataBean.DocsBean) multiItem.getContent()).getUrl();
            AppUtils.openLink(card.getContext(), url);
        }

        MethodRecorder.o(i2);
    }
}
