/*
 * Describes an IronSource rewarded ad for AdInfo3 on top of ForegroundAwareAd, which receives the
 * view references and event bus. Unit, placement, size and mediator come from the ad info wrapper,
 * and creative values come from the holder. Whether the ad counts as showable depends on the
 * mediator SDK or on a flag fixed at construction.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class IronSourceRewardedAdapter2 extends ForegroundAwareAd implements AdInfo3 {

    public final AdInfo2 adWrapper;
    public final BaseAdAdapter3<Object> adHolder;
    /**
     * Set from showCheck; when true, it makes isShowable return true whatever the mediator is.
     */
    public final boolean forceIronSourceCheck;

    public IronSourceRewardedAdapter2(Object ad, @Nullable List<String> viewReference, AdInfo2 adParams, @Nullable EventBus eventSource, BaseAdAdapter3<Object> holder, boolean showCheck) {
        super(viewReference, eventSource);
        // The ad object is passed to the superclass only as a weak reference.
        this.setViewRef(new WeakReference<Object>(ad));
        adWrapper = adParams;
        adHolder = holder;
        forceIronSourceCheck = showCheck;
    }

    @NonNull
    @Override
    public String getMarkup(@Nullable Object adView) {

        // Returns an empty string rather than null when there is no holder.
        return adHolder != null ? adHolder.getSdkName() : "";
    }

    @Override
    public void reset() {
        // The superclass reset runs first, then the holder's load() reset and the wrapper release.
        super.reset();

        if (adHolder != null) {
            adHolder.load();
        }
        adWrapper.release();
    }

    @Nullable
    public String getAdTag() {

        return null;
    }

    @Nullable
    public String getAdSubtitle() {

        return null;
    }


    @NonNull
    @Override
    public String getAdUnitId() {

        return adWrapper.getAdUnitId();
    }

    @Nullable
    @Override
    public String getPlacementId() {

        return adWrapper.getPlacementId();
    }

    @NonNull
    @Override
    public AdDimensions getAdSize() {

        return adWrapper.getAdSize(AdFormat.REWARDED);
    }

    @NonNull
    @Override
    public AdSdk getMediatorSdk() {

        return adWrapper.getMediatorSdk();
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {

        return AdSdk.IRONSOURCE;
    }

    @Nullable
    @Override
    public AdHolder<?> getAdHolder() {

        return adHolder;
    }

    public void onRelease() {

        // Release only clears the holder; the wrapper is released by reset.
        if (adHolder != null) adHolder.clear();
    }

    @Nullable
    @Override
    public AdType getAdType() {

        return adHolder != null ? adHolder.getAdFormatInfo() : null;
    }

    @Nullable
    @Override
    public String getAdMarkup() {

        return adHolder != null ? adHolder.getPlacementId() : null;
    }

    @Nullable
    @Override
    public String getCreativeId() {

        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {

        adHolder.setAdRef(new WeakReference<>(ad));
    }

    @Nullable
    @Override
    public String getAdPlacement() {

        return adWrapper.getPlacement();
    }

    @NonNull
    @Override
    public AdCreativeType getAdFormat() {

        return adHolder.getFormat();
    }

    @Override
    public boolean isShowable() {

        // True when mediated by IRONSOURCE or LEVELPLAY, or when showCheck was true at
        // construction; another mediator with showCheck false gives false.
        return getMediatorSdk() == AdSdk.IRONSOURCE || getMediatorSdk() == AdSdk.LEVELPLAY || forceIronSourceCheck;
    }
}
