/*
 * Presents one banner ad to the verification layer. It reports the SDK as Vungle and forwards
 * format, markup, placement and unit lookups to the wrapped ad listener or AdInfo2 context. The ad
 * object is held only through a weak reference; reset clears that reference and the context, then
 * calls load on the listener.
 */
package p.haeg.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerAdHandler extends ForegroundAwareAd implements AdInfo3 {
    public final WeakReference<Object> adObjectRef;
    public final BaseAdAdapter3<Object> adListener;
    public final AdInfo2 adContext;
    public final AdFormat adFormat;

    @NonNull
    @Override
    public String getMarkup(@Nullable Object listener) {
        // The markup returned here is the listener's SDK name, the same value getCreativeId gives,
        // not getAdMarkupString.
        return adListener.getSdkName();
    }

    @Override
    public void reset() {
        // Other methods dereference adContext and adListener without checks, so both must be
        // non-null for anything except reset.
        super.reset();
        adObjectRef.clear();
        if (adContext != null) {
            adContext.clear();
        }
        if (adListener != null) {
            adListener.load();
        }
    }

    public BannerAdHandler(Object adObjectRef, @Nullable List<String> activityNames, AdInfo2 adContext, AdFormat adFormat, BaseAdAdapter3<Object> adListener, @Nullable EventBus eventBus) {
        super(activityNames, eventBus);
        this.adObjectRef = new WeakReference<>(adObjectRef);
        this.adContext = adContext;
        this.adFormat = adFormat;
        this.adListener = adListener;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.VUNGLE;
    }

    @NonNull
    @Override
    public AdCreativeType getAdFormat() {
        return adListener.getFormat();
    }

    @Nullable
    @Override
    public ViewGroup getViewGroup() {
        // The result is the context's weak object when it is still reachable and is a ViewGroup;
        // in every other case it is null.
        if (adContext.getWeakObject() instanceof ViewGroup) {
            return (ViewGroup) adContext.getWeakObject();
        }
        return null;
    }

    @Nullable
    @Override
    public AdHolder<?> getAdHolder() {
        return adListener;
    }

    @Nullable
    @Override
    public AdType getAdType() {
        return adListener.getAdFormatInfo();
    }

    @Nullable
    public String getAdUnitIdOrNull() {
        return null;
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        // getAdUnitId and getPlacementId both return the context's placement id, which AdInfo2
        // turns from null into an empty string.
        return adContext.getPlacementId();
    }

    @Nullable
    @Override
    public String getAdPlacement() {
        return adListener.getAdUnitId();
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return adContext.getPlacementId();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return adListener.getSdkName();
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        return adListener.getAdMarkupString();
    }

    @Override
    public void onAdLoaded(@Nullable Object object) {
        // On load the listener receives the weak reference itself, not the ad object it points to.
        adListener.getAdUnitKey(adObjectRef);
    }

    public void onClose() {

    }

    @Nullable
    public String getBidId() {
        return adContext.getAdUnitId();
    }


    @NonNull
    @Override
    public AdDimensions getAdSize() {
        return adContext.getAdSize(adFormat);
    }

    @NonNull
    @Override
    public AdSdk getMediatorSdk() {
        return adContext.getAdSdkType();
    }
}
