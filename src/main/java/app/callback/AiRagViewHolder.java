package app.callback;

import app.config2.RemoteConfigManager;
import app.pelredex.PelreDexAdCallback;
import app.pelredex.PelreDexUtil;
import app.util4.Logger2;

import com.mi.globalminusscreen.ad.MediationNativeAdRequest;
import com.mi.globalminusscreen.ad.MinusAdManager;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;

/**
 * The mint games widget's ad request, posted by PelreDexUtil.postAdRequest when a row finds no
 * cached ad for its slot (kind 3, the only kind built). It loads the ads as the minus screen's
 * entry does for the same widget (AssistContentView): the remote native ad count, refilled into
 * PelreDexUtil.ads by PelreDexAdCallback.
 */
public final class AiRagViewHolder implements Runnable {
    public final int appWidgetId;
    public final int position;
    public final int kind;
    public final Object target;

    public AiRagViewHolder(int appWidgetId, int position, int kind, Object target) {
        this.appWidgetId = appWidgetId;
        this.position = position;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        int adCount = RemoteConfigManager.getInstance().getNativeAdCount();
        if (adCount <= 0 || PrivacyConsent.needsPrivacyFlow()) {
            return;
        }
        try {
            MinusAdManager.init();
            MinusAdManager.loadAdData(new MediationNativeAdRequest("1.386.4.9", "on_entry", adCount, false, true,
                    adCount, null, new PelreDexAdCallback((PelreDexUtil) target, adCount)));
        } catch (Exception e) {
            Logger2.error("Widget-PelreDexUtil", "postAdRequest: " + e);
        }
    }
}
