package ad.util;

import android.app.Activity;
import android.webkit.WebView;

import com.mibefen.sdk.engine.AdBlockReason;

import p.haeg.adapters.AdMobInterstitial2;
import p.haeg.adapters.an_2;
import p.haeg.adapters.VungleInterstitialAdapter;
import p.haeg.adapters.ChartboostRewardedAdapter2;
import p.haeg.adapters.d4_2;
import p.haeg.adapters.de_2;
import p.haeg.adapters.dj_2;
import p.haeg.adapters.ik_2;
import p.haeg.adapters.kw;
import p.haeg.adapters.mi_2;
import p.haeg.adapters.RewardedAdWrapper2;
import p.haeg.adapters.r4_2;
import p.haeg.adapters.rd_2;
import p.haeg.adapters.sf_2;
import p.haeg.adapters.tk_2;
import p.haeg.adapters.tv;

/**
 * A single Function1 that forwards invoke to one of eighteen targets chosen by type. The
 * owner must belong to that type's class.
 */
public final class ResultMapper implements kotlin.jvm.functions.Function1 {
    public final int type;
    public final Object owner;

    public ResultMapper(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1) {
        // Every branch assigns result, so this null is never returned by itself.
        Object result = null;

        // Each case casts p1 differently: to a WebView, a boolean, an array, an Activity, or not
        // at all. A mismatched argument throws ClassCastException.
        switch (type) {
            case 0:
                result = ((an_2) owner).a(p1);
                break;
            case 1:
                result = VungleInterstitialAdapter.dispatchWebViewReady((VungleInterstitialAdapter) owner, (WebView) p1);
                break;
            case 2:
                result = ((ChartboostRewardedAdapter2.WebViewCallback) owner).onViewReady((WebView) p1);
                break;
            case 3:
                result = d4_2.g((d4_2) owner, (WebView) p1);
                break;
            case 4:
                // Casting to boolean unboxes p1, so a null argument throws NullPointerException in
                // cases 4, 6, 11 and 14.
                result = ((de_2) owner).a((boolean) p1);
                break;
            case 5:
                result = ((dj_2) owner).a((AdBlockReason[]) p1);
                break;
            case 6:
                result = ((AdMobInterstitial2) owner).loadAd((boolean) p1);
                break;
            case 7:
                result = ((ik_2) owner).d((Activity) p1);
                break;
            case 8:
                result = ((p.haeg.w.j1_2) owner).a((WebView) p1);
                break;
            case 9:
                result = kw.g((kw) owner, (WebView) p1);
                break;
            case 10:
                result = ((mi_2) owner).d(p1);
                break;
            case 11:
                result = ((p.haeg.w.n1) owner).a((boolean) p1);
                break;
            case 12:
                result = ((RewardedAdWrapper2) owner).onRevenueRecorded(p1);
                break;
            case 13:
                result = r4_2.g((r4_2) owner, (WebView) p1);
                break;
            case 14:
                result = ((rd_2) owner).a((boolean) p1);
                break;
            case 15:
                result = ((sf_2.a_2) owner).a((WebView) p1);
                break;
            case 16:
                result = ((tk_2) owner).a((WebView) p1);
                break;
            // Types above 16 and negative types all reach this branch and need a tv.a_2 owner.
            default:
                result = ((tv.a_2) owner).a((WebView) p1);
                break;
        }
        return result;
    }
}
