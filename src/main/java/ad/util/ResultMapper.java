package ad.util;

import android.webkit.WebView;

import com.mibefen.sdk.engine.AdBlockReason;

import p.haeg.adapters.AbstractAdHandler;
import p.haeg.adapters.VungleInterstitialAdapter;
import p.haeg.adapters.ChartboostRewardedAdapter2;

/**
 * A single Function1 (and EventBus callback, whose onEvent hands on to invoke) that forwards
 * invoke to one of three targets chosen by type. The owner must belong to that type's class.
 */
public final class ResultMapper implements kotlin.jvm.functions.Function1, p.haeg.adapters.EventBus.Callback {
    public final int type;
    public final Object owner;

    public ResultMapper(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1) {
        // The tree builds types 1, 2 and 5; any other type returns this null.
        Object result = null;

        // Each case casts p1 differently: to a WebView or an array. A mismatched argument throws
        // ClassCastException.
        switch (type) {
            case 1:
                result = VungleInterstitialAdapter.dispatchWebViewReady((VungleInterstitialAdapter) owner, (WebView) p1);
                break;
            case 2:
                result = ((ChartboostRewardedAdapter2.WebViewCallback) owner).onViewReady((WebView) p1);
                break;
            case 5:
                result = ((AbstractAdHandler) owner).onBlockReasons((AdBlockReason[]) p1);
                break;
        }
        return result;
    }

    @Override
    public void onEvent(Object data) {
        invoke(data);
    }
}
