package androidx.constraintlayout.widget;

import com.mi.globalminusscreen.ad.MediationAdItem;
import com.mi.globalminusscreen.ad.NativeAdWrapper$AdListener;
import com.mi.globalminusscreen.valvalor.service.DownloadService;
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageNewsAdapter;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

/**
 * The app's own merged callback under constraintlayout's numbered name: target a, value b, kind c.
 * Kind 2: a news row's Columbus ad (a = ZeroPageNewsAdapter, b = the row's view type).
 * Kind 4: a download-service network message (a = DownloadService, b = the message's what).
 * Kind 5: the app-recommend pager's ad listener (a = MediationAdItem, b = the item's position).
 */
public final class MultiAdCallback implements NativeAdWrapper$AdListener {
    public final Object a;
    public final int b;
    public final int c;

    public MultiAdCallback(Object a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /** Kind 2: the ad was clicked: the adapter records the click for the row's view type. */
    public void reportClick() {
        ((ZeroPageNewsAdapter) a).trackExposure(b);
    }

    /** Kind 4: sends message b to the service's message handler, after delay ms (at once when null). */
    public void sendServiceMessage(Long delay) {
        ((DownloadService) a).msgServiceHandler.sendEmptyMessageDelayed(b, delay == null ? 0L : delay);
    }

    /** Kind 5: the item's own impression report (the listener that this one replaces). */
    @Override
    public void onAdImpression() {
        ((MediationAdItem) a).pendingWork.onAdImpression();
    }

    /** Kind 5: the item's own click report. */
    @Override
    public void onAdClick(INativeAd nativeAd) {
        ((MediationAdItem) a).pendingWork.onAdClick(nativeAd);
    }
}
