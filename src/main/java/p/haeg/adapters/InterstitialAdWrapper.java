/*
 * Exposes an interstitial ad to the foreground-aware base class. Identity, size and placement-id
 * queries go to the AdInfo2 data source. Markup fallback, format, creative id, markup string and
 * placement come from the BaseAdAdapter3 implementation. The ad view is stored weakly through
 * setViewRef. onAdLoaded gives the implementation an activity. reset runs the base reset, calls
 * load on the implementation, and then releases the data source.
 */
package p.haeg.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class InterstitialAdWrapper extends ForegroundAwareAd implements AdInfo3 {

	public final BaseAdAdapter3<Object> adImpl;
	public final AdInfo2 adDataSource;
	public final AdType adListener;

	public InterstitialAdWrapper(@NonNull Object adView, @Nullable List<String> screens, @NonNull AdInfo2 networkAdData, @Nullable AdType adType, @NonNull BaseAdAdapter3<Object> adImpl, @Nullable EventBus eventBus) {
		super(screens, eventBus);
		setViewRef(new WeakReference<>(adView));
		this.adDataSource = networkAdData;
		this.adListener = adType;
		this.adImpl = adImpl;
	}

	@NonNull
	@Override
	public AdSdk getMediatorSdk() {
		return this.adDataSource.getMediationSdk();
	}

	@Nullable
	@Override
	public String getPlacementId() {
		return this.adDataSource.getPlacementId();
	}

	@NonNull
	@Override
	public String getAdUnitId() {
		return this.adDataSource.getAdUnitId();
	}

	@NonNull
	@Override
	public AdDimensions getAdSize() {
		return this.adDataSource.getAdSize(AdFormat.INTERSTITIAL);
	}

	@NonNull
	@Override
	public AdSdk getAdSdk() {
		return AdSdk.CHARTBOOST;
	}

	@NonNull
	@Override
	public String getMarkup(@Nullable Object adObject) {
		String adIdentifier = this.adDataSource.getNetworkNameFor(getMediatorSdk(), getAdSdk());
		// A null or empty identifier falls back to the implementation's sdk name.
		if (adIdentifier != null && !adIdentifier.isEmpty()) {
			return adIdentifier;
		}
		return adImpl.getSdkName();
	}

	@Nullable
	@Override
	public AdHolder<?> getAdHolder() {
		return adImpl;
	}

	@Nullable
	@Override
	public String getCreativeId() {
		// As ChartboostAd: ChartboostAd2 gives its creative id, BidMarkupData its auction id.
		if (adImpl instanceof ChartboostAd2) {
			return ((ChartboostAd2) adImpl).getCreativeId();
		} else if (adImpl instanceof BidMarkupData) {
			return ((BidMarkupData) adImpl).getAuctionId();
		}
		return null;
	}

	@Nullable
	@Override
	public String getAdMarkup() {
		return adImpl.getAdMarkupString();
	}

	@NonNull
	@Override
	public AdCreativeType getAdFormat() {
		// A null implementation is reported as AdCreativeType.UNKNOWN.
		return adImpl != null ? adImpl.getFormat() : AdCreativeType.UNKNOWN;
	}

	@Nullable
	@Override
	public AdType getAdType() {
		return adListener;
	}

	@Nullable
	@Override
	public String getAdPlacement() {
		return adImpl.getPlacementId();
	}

	@Nullable
	public String getErrorMessage() {
		return null;
	}

	@Override
	public void onAdLoaded(@Nullable Object adObject) {
		// The loaded object is used when it is an Activity. Otherwise the base class's current
		// activity is used, and nothing is set when that is null too.
		if (adObject instanceof Activity) {
			adImpl.setAdRef(new WeakReference<>((Activity) adObject));
		} else {
			if (getActivity() != null) {
				adImpl.setAdRef(new WeakReference<>((getActivity())));
			}
		}
	}

	@Override
	public void reset() {
		super.reset();
		// Order matters here: the base reset runs first, and the data source is released last.
		adImpl.load();
		adDataSource.release();
	}

}
