/*
 * Removes a clicked ad from a scrolling recommendation adapter and reports the dislike. On a lazy
 * click it drops the item from the adapter's ad list and from RecommendCache at the same index. It
 * then updates the card's page indicator to the new count, reports through the ad item, increments
 * removedCount and notifies the RecyclerView. Both modes run identical steps and differ only in
 * their MethodRecorder markers.
 */
package app.recommend.adapter;

import app.recommend2.RecommendCache;

import com.mi.globalminusscreen.ad.MediationAdItem;
import com.mi.globalminusscreen.service.top.apprecommend.interfaces.OnLazyClickListener;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

public final class RemoveItemClickListener extends OnLazyClickListener {

    /**
     * Only 0 is handled specially; all other values run the default branch.
     */
    public final int mode;
    public final AppRecommendScrollAdapter holder;
    public final int position;
    public final MediationAdItem adCallback;

    public RemoveItemClickListener(AppRecommendScrollAdapter appRecommendScrollAdapter, int i, MediationAdItem mediationAdItem, int callback) {
        this.mode = callback;
        this.holder = appRecommendScrollAdapter;
        this.position = i;
        this.adCallback = mediationAdItem;
    }

    @Override
    public final void onLazyClick() {
        MediationAdItem mediationAdItem = this.adCallback;
        int i = this.position;
        AppRecommendScrollAdapter adapter = this.holder;
        switch (this.mode) {
            case 0:
                MethodRecorder.i(4483);
                // An empty list makes the click a no-op, so nothing is removed, reported or
                // counted.
                if (!adapter.getAdList().isEmpty()) {
                    ArrayList dataList = adapter.getAdList();
                    // The clicked item is looked up in the list, so earlier removals do not matter
                    int listIndex = dataList.indexOf(mediationAdItem);
                    // A negative result is clamped to 0.
                    dataList.remove(listIndex < 0 ? 0 : listIndex);
                    ArrayList cachedItems = RecommendCache.dspAds;
                    // Uses the same index as the list, so both stores
                    // drop the same entry.
                    int cacheIndex = listIndex;
                    RecommendCache.removeAd(cacheIndex >= 0 ? cacheIndex : 0);
                    // The size is read after the removal, so the indicator gets the shrunk count.
                    // Clicking the ad at index 2 of five leaves four, calls
                    // RecommendCache.removeAd(2), shows 4 on the indicator and notifies removal at
                    // position 3.
                    int size = adapter.getAdList().size();
                    adapter.getCardView().updateIndicator(size);
                    MethodRecorder.i(4448);
                    MethodRecorder.o(4448);
                    // The report uses the adapter's app Context, not a view's.
                    mediationAdItem.dislikeAndReport(adapter.app);
                    // Incremented only after both removals.
                    adapter.removedCount++;
                    // Receives the current adapter position: the list index plus the header.
                    adapter.notifyItemRemoved((listIndex < 0 ? 0 : listIndex) + 1);
                }
                MethodRecorder.o(4483);
                return;
            default:
                MethodRecorder.i(4447);
                if (!adapter.getAdList().isEmpty()) {
                    ArrayList dataList2 = adapter.getAdList();
                    int listIndex2 = dataList2.indexOf(mediationAdItem);
                    dataList2.remove(listIndex2 < 0 ? 0 : listIndex2);
                    ArrayList cachedItems2 = RecommendCache.dspAds;
                    int cacheIndex2 = listIndex2;
                    RecommendCache.removeAd(cacheIndex2 >= 0 ? cacheIndex2 : 0);
                    int size2 = adapter.getAdList().size();
                    adapter.getCardView().updateIndicator(size2);
                    MethodRecorder.i(4448);
                    MethodRecorder.o(4448);
                    mediationAdItem.dislikeAndReport(adapter.app);
                    adapter.removedCount++;
                    adapter.notifyItemRemoved((listIndex2 < 0 ? 0 : listIndex2) + 1);
                }
                MethodRecorder.o(4447);
                return;
        }
    }
}
