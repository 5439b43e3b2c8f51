/*
 * Describes one Mintegral rewarded ad to the SDK. It holds the ad object weakly, an AdInfo2
 * context from the mediation layer, and a MintegralAdData holder that answers placement, unit,
 * format and SDK-name queries. Most getters read one of these two sources. onAdLoaded hands the
 * loaded object to the holder, again by weak reference, and reset calls load on the holder and
 * releases the context.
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

public class MintegralRewardedAdapter2 extends ForegroundAwareAd implements AdInfo3 {

    public final MintegralAdData nativeHandler;
    public final AdInfo2 adContext;

    public MintegralRewardedAdapter2(Object adRef, @Nullable List<String> disabledCreativeTypes, AdInfo2 adContext, AdConfigBase2 config, @Nullable EventBus bus) {
        super(disabledCreativeTypes, bus);
        // A weak reference, so holding this adapter does not by itself keep the ad object alive.
        setViewRef(new WeakReference<Object>(adRef));
        this.adContext = adContext;
        nativeHandler = new MintegralAdData(config, adContext.getMediationSdk(), AdFormat.REWARDED, AdObjectType.MINTEGRAL_REWARDED_OBJECT);
    }

    @Override
    public void reset() {
        super.reset();
        nativeHandler.load();
        adContext.release();
    }

    @Nullable
    @Override
    public String getMarkup(@Nullable Object adObject) {
        // The context's network name for this mediator and Mintegral wins when it is non-empty; a
        // null or empty name falls back to the holder's SDK name. On success the lookup runs
        // twice.
        if (!TextUtils.isEmpty(adContext.getNetworkNameFor(getMediatorSdk(), this.getAdSdk()))) {
            return adContext.getNetworkNameFor(getMediatorSdk(), this.getAdSdk());
        } else {
            return nativeHandler.getSdkName();
        }
    }

    @Nullable
    public String getExtraInfo() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.MINTEGRAL;
    }

    public void clearData() {
        nativeHandler.clear();
    }

    @Override
    public AdCreativeType getAdFormat() {
        return nativeHandler.getFormat();
    }

    @Nullable
    @Override
    public ViewGroup getViewGroup() {
        // Only a ViewGroup ad object yields a view; any other object, or null, gives null.
        if (adContext.getAdObject() instanceof ViewGroup) {
            return (ViewGroup) adContext.getAdObject();
        }
        return null;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adContext.getAdUnitId();
    }

    @Nullable
    public String getExtraDetails() {
        return null;
    }

    @Nullable
    @Override
    public AdHolder getAdHolder() {
        return nativeHandler;
    }

    @Nullable
    @Override
    public AdType getAdType() {
        return AdType.REWARDED_AD_JSON;
    }

    @Override
    @Nullable
    public String getPlacementId() {
        return nativeHandler.getPlacementId();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        // The creative id comes from the holder's ad unit id, while getAdMarkup and getPlacementId
        // both return the holder's placement id.
        return nativeHandler.getAdUnitId();
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        return nativeHandler.getPlacementId();
    }

    @Nullable
    @Override
    public String getAdPlacement() {
        return adContext.getPlacement();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        nativeHandler.setAdRef(new WeakReference<Object>(adObject));
    }

    @NonNull
    @Override
    public AdDimensions getAdSize() {
        // The size is asked of the context for the REWARDED format, whatever getAdFormat returns.
        return adContext.getAdSize(AdFormat.REWARDED);
    }

    @NonNull
    @Override
    public AdSdk getMediatorSdk() {
        return adContext.getMediationSdk();
    }
}
