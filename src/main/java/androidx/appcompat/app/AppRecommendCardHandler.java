package androidx.appcompat.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendCardView;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendIconNativeScrollCardView;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendNativeCardView;

import java.lang.ref.WeakReference;

/**
 * The app-recommend cards' main-thread handler, by kind: 1 AppRecommendCardView, 2
 * AppRecommendIconNativeScrollCardView, 3 AppRecommendNativeCardView. The card is held weakly in
 * cardRef and skipped once collected. The cards' refreshData sends 0 (REFRESH_SINGLE_PICTURE: the
 * manager holds ads, or real items are shown) to rebuild the items, and 2 (REFRESH_REDUCE_DATA: no
 * ads) to show the current content, the pair that their onNetworkChanged runs; onAttachEvent sends
 * 3 (REFRESH_AD_DATA) once the manager holds a native ad, which the card then shows.
 */
public final class AppRecommendCardHandler extends Handler {
    public final int kind;
    public WeakReference cardRef;

    public AppRecommendCardHandler(Looper looper, int kind) {
        super(looper);
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        AppRecommendCardView card = cardRef == null ? null : (AppRecommendCardView) cardRef.get();
        if (card == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                card.buildItems();
                break;
            case 2:
                if (kind == 2) {
                    ((AppRecommendIconNativeScrollCardView) card).showContentView2();
                } else {
                    card.showContentView();
                }
                break;
            case 3:
                if (kind == 2) {
                    AppRecommendIconNativeScrollCardView iconCard = (AppRecommendIconNativeScrollCardView) card;
                    iconCard.updateAdView(iconCard.mDataManager.getNativeAdData());
                } else if (kind == 3) {
                    AppRecommendNativeCardView nativeCard = (AppRecommendNativeCardView) card;
                    nativeCard.showNativeAdView(nativeCard.dataManager.getNativeAdData());
                }
                break;
            default:
                break;
        }
    }
}
