package com.mi.globalminusscreen.ad;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.MultiAdCallback;

import app.callback3.ErrorCallback;
import com.mi.ai.search.business.imageSearch.searchresult.ImageSearchResultActivity;
import com.mi.selletec.ui.globalsearch.SearchContainerView;
import com.mi.selletec.ui.globalsearch.zeroPage.ad.AdInteractionListener;
import com.mi.selletec.ui.globalsearch.zeroPage.ad.NativeAdListener;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import crash.AnrMonitor;

/**
 * Adapts INativeAd callbacks to NativeAdWrapper$AdListener. Clicks pass the ad through, while
 * impressions drop it.
 * <p>
 * Built as {@code (host, kind)} it is instead the callback of one owner, chosen by kind: 7 the
 * image search's crop error (host an ImageSearchResultActivity), 8 a Columbus ad's interaction
 * (host the NativeAd), 14 the keyboard subscription's translation listener (host a
 * SearchContainerView), 16 the ANR signal (host an AnrMonitor).
 */
public final class AdEventAdapter implements INativeAd.ImpressionListener, INativeAd.IAdOnClickListener,
        AdInteractionListener, ErrorCallback, Runnable {
    public final NativeAdWrapper$AdListener listener;
    public final Object host;
    public final int kind;

    public AdEventAdapter(NativeAdWrapper$AdListener adListener) {
        listener = adListener;
        host = null;
        kind = 0;
    }

    public AdEventAdapter(Object host, int kind) {
        listener = null;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onAdClick(INativeAd iNativeAd) {
        listener.onAdClick(iNativeAd);
    }

    @Override // com.xiaomi.miglobaladsdk.nativead.api.INativeAd.ImpressionListener
    public void onLoggingImpression(INativeAd iNativeAd) {
        listener.onAdImpression();
    }

    /** Kind 8: a click on the ad goes to the bound target. */
    @Override // com.mi.selletec.ui.globalsearch.zeroPage.ad.AdInteractionListener
    public void bindAd(MultiAdCallback nativeAd) {
        ((NativeAd) host).setAdEventListener(new NativeAdListener(nativeAd, 1));
    }

    /** Kind 8: the ad itself takes the view's clicks. */
    @Override // com.mi.selletec.ui.globalsearch.zeroPage.ad.AdInteractionListener
    public void registerViewForInteraction(View view) {
        ((NativeAd) host).registerViewForInteraction(view);
    }

    /** Kind 7: the crop failed, so the search does not start: the loading dialog goes. */
    @Override // app.callback3.ErrorCallback
    public void onError(Exception exc) {
        ((ImageSearchResultActivity) host).dismissLoading();
    }

    /**
     * Kind 14: the bottom search bar moved with the keyboard; the pages keep their bottom edge on
     * the bar's top, as laid out for the bar at rest.
     */
    @Override
    public void run() {
        SearchContainerView container = (SearchContainerView) host;
        int height = container.searchBar.getHeight();
        // Before layout the pages have no bottom margin yet (bar at the top, or not measured).
        if (height <= 0 || container.zeroPage == null || container.searchResultPage == null) {
            return;
        }
        RelativeLayout.LayoutParams zeroParams = (RelativeLayout.LayoutParams) container.zeroPage.getLayoutParams();
        if (zeroParams.bottomMargin == 0) {
            return;
        }
        int bottom = height - Math.round(container.searchBar.getTranslationY());
        RelativeLayout.LayoutParams resultParams = (RelativeLayout.LayoutParams) container.searchResultPage.getLayoutParams();
        zeroParams.bottomMargin = bottom;
        resultParams.bottomMargin = bottom;
        container.zeroPage.setLayoutParams(zeroParams);
        container.searchResultPage.setLayoutParams(resultParams);
    }

    /** Kind 16: the native handler caught the ANR signal, before the traces are dumped. */
    public void onAnrSignal() {
        AnrMonitor monitor = (AnrMonitor) host;
        monitor.lastCheckTime = System.currentTimeMillis();
        Log.w("AnrMonitor", "ANR signal at " + monitor.lastCheckTime);
    }
}
