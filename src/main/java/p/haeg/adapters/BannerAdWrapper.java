/*
 * Adapts a banner ad to the listener interface. Identity, size and placement queries are answered
 * from the AdInfo2 data source, while markup and holder queries go to a BannerAdListener created
 * in the constructor. The ad and its container are held only through weak references, so the
 * wrapper does not keep them alive. onAdLoaded passes the weak ad reference to the tracker, and
 * reset clears that reference and releases the data source.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class BannerAdWrapper extends NoOpAdEventListener {

	public final BannerAdListener eventTracker;
	public final AdInfo2 adDataSource;
	public WeakReference<Object> adRef = null;
	public WeakReference<ViewGroup> containerRef = null;

	public BannerAdWrapper(@NonNull Object ad, @NonNull ViewGroup adContainer, @NonNull AdInfo2 adDataSource) {
		adRef = new WeakReference<>(ad);
		containerRef = new WeakReference<>(adContainer);
		this.adDataSource = adDataSource;
		// The tracker starts with no ad attached; the ad only reaches it later through onAdLoaded.
		this.eventTracker = new BannerAdListener(null, adDataSource.getMediationSdk());
	}

	public void onAdPaused() {

	}

	@Override
	public void onActivityAvailable(Activity activity) {

	}

	@NonNull
	@Override
	public AdSdk getMediatorSdk() {
		return adDataSource.getMediationSdk();
	}

	@NonNull
	@Override
	public String getAdUnitId() {
		return adDataSource.getAdUnitId();
	}

	@Nullable
	@Override
	public String getPlacementId() {
		return adDataSource.getPlacementId();
	}

	@NonNull
	@Override
	public AdDimensions getAdSize() {
		return adDataSource.getAdSize(AdFormat.BANNER);
	}

	@NonNull
	@Override
	public AdSdk getAdSdk() {
		return AdSdk.ADCOLONY;
	}

	public void stopTracking() {
		eventTracker.stopTracking();
	}

	@Nullable
	@Override
	public ViewGroup getViewGroup() {
		// The data source's ad object is returned only when it is itself a ViewGroup, otherwise
		// null, whatever containerRef holds.
		if (adDataSource.getAdObject() instanceof ViewGroup) {
			return (ViewGroup) adDataSource.getAdObject();
		}
		return null;
	}

	@NonNull
	@Override
	public String getMarkup(@Nullable Object adObject) {
		// A non-empty network name from the data source takes priority; null or an empty string
		// falls through to the tracker's markup.
		if (!TextUtils.isEmpty(adDataSource.getNetworkNameFor(getMediatorSdk(), getAdSdk()))) {
			return adDataSource.getNetworkNameFor(getMediatorSdk(), getAdSdk());
		}
		return eventTracker.getAdMarkup();
	}

	@Nullable
	@Override
	public AdHolder getAdHolder() {
		return eventTracker;
	}

	@Nullable
	@Override
	public String getAdPlacement() {
		return adDataSource.getPlacement();
	}

	@Nullable
	@Override
	public String getCreativeId() {
		return adDataSource.getCreativeId();
	}

	@Nullable
	@Override
	public String getAdMarkup() {
		return eventTracker.getAdMarkup();
	}

	@Override
	public void onAdLoaded(@Nullable Object adObject) {
		eventTracker.attachAd(adRef);
	}

	@Nullable
	public String getErrorMessage() {
		return null;
	}

	@Override
	public void reset() {
		adRef.clear();
		adDataSource.release();
	}
}
