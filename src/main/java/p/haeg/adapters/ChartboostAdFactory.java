/*
 * Builds the Chartboost interstitial adapter that fits the ad's data type. A ready ad gets a
 * BidMarkupData bound to the bound object. Otherwise the ad gets a ChartboostAd2 built from the
 * interstitial config and bound to the ad view. The data is stored on adInfo before the adapter is
 * built from that same adInfo. VAST data selects the VAST adapter, JSON selects the interstitial
 * adapter, and any other type selects the fallback adapter.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ChartboostAdFactory implements AdapterFactory3 {

    @NonNull
    @Override
    public VerifiedAd createAdapter(@NonNull AdNetworkParams adInfo) {
        InterstitialConfig8 chartboostAdapter = (InterstitialConfig8) AdapterManager.defaultInstance().getAdapter(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL);
        BaseAdAdapter3 adData;
        if (adInfo.isReady()) {
            adData = new BidMarkupData();
            adData.setAdRef(new WeakReference<>(adInfo.getBoundObject()));
        } else {
            ChartboostAd2 chartboostAd = new ChartboostAd2(chartboostAdapter);
            chartboostAd.setAdRef(new WeakReference<>(adInfo.getAdView()));
            adData = chartboostAd;
        }
        adInfo.setAdObject(adData);
        switch (adData.getDataType()) {
            case VAST: {
                return new ChartboostVastAdapter(adInfo);
            }
            case JSON: {
                return new ChartboostInterstitialAdapter(adInfo);
            }
            default: {
                return new ChartboostFallbackAdapter(adInfo);
            }
        }
    }
}
