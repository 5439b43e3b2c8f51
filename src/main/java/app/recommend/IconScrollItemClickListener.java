/*
 * Handles taps on the icon scroll card's list. It drops positions at or past
 * adapter.getItemCount() and null items, then opens the item's target. A type 2 item holding an
 * InnerDspSiteItem opens getLink and sends its click tracking URLs through
 * AnalyticsTracker.trackListAsync. A type 3 item holding a DocsBean opens getUrl with no tracking,
 * and any other item does nothing.
 */
package app.recommend;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendIconNativeScrollCardView;
import com.mi.globalminusscreen.service.top.apprecommend.module.AppRecommendMultiItem;
import com.mi.globalminusscreen.service.top.apprecommend.module.InnerDspSiteItem;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

public final class IconScrollItemClickListener implements OnItemClickListener {

    public final AppRecommendIconNativeScrollCardView cardView;

    public IconScrollItemClickListener(AppRecommendIconNativeScrollCardView view) {
        cardView = view;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MethodRecorder.i(14937);
        Logger2.debug("AppRecommendIconNativeScrollCardView", "onItemClick: " + position);
        // This bound is checked before getItem is called, so a position past the end never reaches
        // the adapter's data lookup.
        if (position >= adapter.getItemCount()) {
            Logger2.debug("AppRecommendIconNativeScrollCardView", "onItemClick position is OutOfBinds ");
            MethodRecorder.o(14937);
            return;
        }
        AppRecommendMultiItem item = (AppRecommendMultiItem) adapter.getItem(position);
        if (item == null) {
            Logger2.error("AppRecommendIconNativeScrollCardView", "onItemClick item is null");
            MethodRecorder.o(14937);
            return;
        }

        int itemType = item.getItemType();
        AppRecommendIconNativeScrollCardView card = this.cardView;
        // Both the type and the content class must match; a type 2 item whose content is not an
        // InnerDspSiteItem falls through and is ignored.
        if (2 == itemType && item.getContent() instanceof InnerDspSiteItem) {
            String link = ((InnerDspSiteItem) item.getContent()).getLink();
            AppUtils.openLink(card.getContext(), link);
            AnalyticsTracker.trackListAsync(card.getContext(), ((InnerDspSiteItem) item.getContent()).getClickTrackUrl(), true);
        } else if (3 == itemType && item.getContent() instanceof PelreDexInfo.DataBean.DocsBean) {
            String url = ((PelreDexInfo.DataBean.DocsBean) item.getContent()).getUrl();
            AppUtils.openLink(card.getContext(), url);
        }

        MethodRecorder.o(14937);
    }
}
