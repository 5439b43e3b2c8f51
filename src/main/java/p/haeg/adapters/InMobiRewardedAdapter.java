/*
 * Exposes an InMobi rewarded ad to the foreground-aware base class. Unit id, mediator, placement
 * and size come from the AdInfo2, and the creative id, markup and ad placement come from the
 * wrapped adapter. The ad object is held only through the weak reference set in the constructor.
 * reset clears the base state, then calls the adapter's load, then releases the AdInfo2.
 */
package p.haeg.adapters;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class InMobiRewardedAdapter extends ForegroundAwareAd {
    public final AdInfo2 adInfo;
    public final BaseAdAdapter3<Object> adapter;

    public InMobiRewardedAdapter(Object adObject, @Nullable List<String> classes, AdInfo2 adInfo, @Nullable EventBus eventBus, BaseAdAdapter3<Object> ad) {
        super(classes, eventBus);
        setViewRef(new WeakReference<>(adObject));
        this.adInfo = adInfo;
        adapter = ad;
    }

    @Nullable
    @Override
    public AdHolder<?> getAdHolder() {
        return adapter;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @NonNull
    @Override
    public AdSdk getMediatorSdk() {
        return adInfo.getMediationSdk();
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        // The network SDK is fixed to INMOBI, whatever getMediatorSdk reports.
        return AdSdk.INMOBI;
    }

    @Nullable
    @Override
    public ViewGroup getViewGroup() {
        // The ad object is returned only when it is a ViewGroup; otherwise the result is null.
        if (adInfo.getAdObject() instanceof ViewGroup) {
            return (ViewGroup) adInfo.getAdObject();
        }
        return null;
    }

    @Nullable
    public String getExtraInfo() {
        return null;
    }

    @Nullable
    @Override
    public String getMarkup(@Nullable Object param) {
        // Prefer the name known for the mediation/network pair, else ask the adapter
        if (!TextUtils.isEmpty(adInfo.getNetworkNameFor(getMediatorSdk(), getAdSdk()))) {
           // A null or empty name for this mediator/network pair falls through to the adapter's
           // SDK name.
           return adInfo.getNetworkNameFor(getMediatorSdk(), getAdSdk());
        }

        return adapter.getSdkName();
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return adInfo.getPlacementId();
    }

    @Nullable
    @Override
    public String getAdPlacement() {
        // Unlike getPlacementId, this reads the adapter rather than the AdInfo2.
        return adapter.getPlacementId();
    }

    public void cleanUp() {

    }

    @NonNull
    @Override
    public AdDimensions getAdSize() {
        // The size is asked of the AdInfo2 for the REWARDED format.
        return adInfo.getAdSize(AdFormat.REWARDED);
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // The loaded ad reaches the adapter only wrapped in a new weak reference.
        adapter.getAdUnitKey(new WeakReference<>(ad));
    }

    @Override
    public void reset() {
        super.reset();
        adapter.load();
        adInfo.release();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return adapter.getAdUnitId();
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        return adapter.getAdMarkupString();
    }
}
