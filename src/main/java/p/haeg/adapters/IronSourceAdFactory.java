/*
 * Creates the verified-ad adapter for IronSource interstitials. When the params are ready, an ad
 * markup parser is bound to the bound object; otherwise IronSource interstitial data built from
 * the adapter config is bound to the ad view. The chosen object is stored in params, and its data
 * type picks the JSON or the non-JSON adapter.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class IronSourceAdFactory implements AdapterFactory3 {

	@NonNull
	@Override
	public VerifiedAd createAdapter(@NonNull AdNetworkParams params) {
		IronSourceAdapterConfig adapterConfig = (IronSourceAdapterConfig) AdapterManager.defaultInstance().
			getAdapter(AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL);
		BaseAdAdapter3 adapterListener;
		Object boundObject;
		if (params.isReady()) {
			adapterListener = new AdMarkupParser2(AdFormat.INTERSTITIAL);
			boundObject = params.getBoundObject();
		} else {
			adapterListener = new IronSourceInterstitialData(adapterConfig, params);
			boundObject = params.getAdView();
		}

		adapterListener.setAdRef(new WeakReference<>(boundObject));
		params.setAdObject(adapterListener);

		if (adapterListener.getDataType() == AdDataType.JSON) {
			return new InterstitialIronSourceAdapter(params);
		} else {
			return new IronSourceInterstitialAdapter(params);
		}
	}
}
