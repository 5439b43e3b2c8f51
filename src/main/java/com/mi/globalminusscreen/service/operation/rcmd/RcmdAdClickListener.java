/*
 * Passes a click on the recommended card's ad to whichever OnCardClickListener the card view holds
 * at that moment, together with the card info given at construction.
 */
package com.mi.globalminusscreen.service.operation.rcmd;

import com.mi.globalminusscreen.ad.NativeAdWrapper;
import com.mi.globalminusscreen.service.operation.bean.CardInfo;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

import app.util4.Logger2;

/**
 * 广告点击监听器
 */
public final class RcmdAdClickListener implements INativeAd.IAdOnClickListener {
    public final RcmdCardView cardView;
    public final CardInfo cardInfo;

    public RcmdAdClickListener(RcmdCardView cardView, NativeAdWrapper nativeAd, CardInfo cardInfo) {
        this.cardView = cardView;
        this.cardInfo = cardInfo;
    }

    @Override
    public void onAdClick(INativeAd iNativeAd) {
        Logger2.debug("Rcmd-CardView", "click ad");
        // The listener is read at click time rather than stored here, so one set on the view later
        // is still used; with none set, the click is only logged.
        RcmdCardView.OnCardClickListener listener = cardView.cardClickListener;
        if (listener != null) {
            listener.onClickAdView(cardInfo);
        }
    }
}
