/*
 * Exposes an AppLovin ad through AdInfo3. Identifiers and size come from an AdInfo2 wrapper;
 * markup, format and the JSON payload come from an AdMarkupData holder. The parent
 * ForegroundAwareAd receives the activity class list and the event bus, and stores the view as a
 * weak reference. Loading stores the ad object weakly in the holder. reset runs the parent's reset
 * and then clears the holder and releases the wrapper.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class AppLovinAdapter extends ForegroundAwareAd implements AdInfo3 {

    @Nullable
    public final AdMarkupData adHolder;
    @Nullable
    public final AdType listener3;
    @NonNull
    public final AdInfo2 adWrapper;


    public AppLovinAdapter(@Nullable Object view, @Nullable List<String> activityClazz, @NonNull AdInfo2 adInfo, @Nullable AdType listener,
                           @NonNull AdMarkupData adMarkupData, @Nullable EventBus eventBus) {
        super(activityClazz, eventBus);
        this.setViewRef(new WeakReference<>(view));
        this.adWrapper = adInfo;
        this.listener3 = listener;
        this.adHolder = adMarkupData;
    }

    @Override
    public AdCreativeType getAdFormat() {
        return adHolder.getFormat();
    }

    @NonNull
    @Override
    public AdDimensions getAdSize() {
        // The size is always requested for the interstitial format, whatever the actual ad.
        return adWrapper.getAdSize(AdFormat.INTERSTITIAL);
    }

    @Override
    public AdSdk getMediatorSdk() {
        return adWrapper.getMediatorSdk();
    }

    @Override
    @Nullable
    public String getMarkup(@Nullable Object obj) {
        // The source depends on the mediator: when it is MAX the wrapper's getMaxText() is
        // returned, and for any other mediator the holder's getAdMarkupString() is returned.
        if (getMediatorSdk() == AdSdk.MAX) {
            return adWrapper.getMaxText();
        }
        return adHolder.getAdMarkupString();
    }

    @Override
    @NonNull
    public AdSdk getAdSdk() {
        return AdSdk.APPLOVIN;
    }


    @Override
    @Nullable
    public AdHolder getAdHolder() {
        return adHolder;
    }

    @Override
    public AdType getAdType() {
        return listener3;
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return adWrapper.getCreativeId();
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        return adWrapper.getAdUnitId();
    }

    @Override
    @Nullable
    public String getPlacementId() {
        return adWrapper.getPlacementId();
    }

    @Override
    @Nullable
    public String getAdMarkup() {
        return adHolder.getAdMarkupString();
    }

    @Nullable
    @Override
    public String getAdPlacement() {
        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object adObj) {
        // A weak reference keeps the holder from retaining the loaded ad object.
        adHolder.setAdRef(new WeakReference<>(adObj));
    }


    @Override
    public void reset() {
        // The parent resets first; only then are the holder cleared and the wrapper released.
        super.reset();
        adHolder.clear();
        adWrapper.release();
    }


    @Nullable
    public JSONObject getJsonPayload() {
        return adHolder != null ? adHolder.getJsonData() : null;
    }
}
