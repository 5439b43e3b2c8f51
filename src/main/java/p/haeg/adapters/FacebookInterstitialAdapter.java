/*
 * Wraps a Facebook interstitial ad for the verification layer. Most identity queries go to the
 * supplied AdInfo2 and to a FacebookAdState built for the interstitial format under the info's
 * mediator SDK. prepareAd starts that state, and onAdLoaded hands it a weak reference to the
 * loaded ad. reset runs the parent reset and then releases both helpers. Some getters return fixed
 * values: the ad SDK is always Facebook and the type is interstitial JSON, while request id,
 * source id and description are null.
 */
package p.haeg.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class FacebookInterstitialAdapter extends ForegroundAwareAd implements AdInfo3 {
    public final AdInfo2 adInfo;
    public final FacebookAdState adState;

    public FacebookInterstitialAdapter(Object ad, @Nullable List<String> actions, AdInfo2 adInfo, @Nullable EventBus eventBus) {
        super(actions, eventBus);
        // A weak reference lets the ad object be garbage collected while this adapter still
        // exists.
        this.setViewRef(new WeakReference<>(ad));
        this.adInfo = adInfo;
        this.adState = new FacebookAdState(adInfo.getMediatorSdk(),AdFormat.INTERSTITIAL, AdObjectType.FACEBOOK_INTERSTITIAL_OBJECT);
    }

    public void prepareAd() {
        adState.start();
    }

    @NonNull
    @Override
    public String getMarkup(@Nullable Object adview) {
        // The network name for the mediator and Facebook pair wins. When it is null or empty, the
        // state's SDK name is used instead.
        if(!TextUtils.isEmpty(adInfo.getNetworkNameFor(getMediatorSdk(), getAdSdk()))){
            return adInfo.getNetworkNameFor(getMediatorSdk(), getAdSdk());
        }else{
            return adState.getSdkName();
        }
    }

    @Nullable
    @Override
    public AdType getAdType() {
        return AdType.INTERSTITIAL_AD_JSON;
    }

    @Override
    @Nullable
    public String getRequestId() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getMediatorSdk() {
        return adInfo.getMediatorSdk();
    }

    @Override
    public AdCreativeType getAdFormat() {
        return adState.getCreativeType();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Nullable
    public String getAdSourceId() {
        return null;
    }

    @Nullable
    public String getAdTag() {
        return adState.getAdTag();
    }

    @Nullable
    @Override
    public AdHolder getAdHolder() {
        return adState;
    }

    @Nullable
    public String getAdDescription() {
        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // The state gets its own new weak reference to the loaded ad, not the one given to
        // setViewRef.
        adState.onAdMarkupSet(new WeakReference<>(ad));
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return adInfo.getCreativeId();
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return adInfo.getPlacementId();
    }

    @Nullable
    @Override
    public String getAdPlacement() {
        return adInfo.getPlacement();
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        return adState.getAdMarkup();
    }

    @Override
    @NonNull
    public AdDimensions getAdSize() {
        return adInfo.getAdSize(AdFormat.INTERSTITIAL);
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.FACEBOOK;
    }

    @Override
    public void reset() {
        // The parent reset runs first, then the state and the info are released in that order.
        super.reset();
        adState.release();
        adInfo.release();
    }
}
