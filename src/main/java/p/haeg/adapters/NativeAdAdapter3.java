package p.haeg.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;

import java.lang.ref.WeakReference;

/**
 * {@link BaseAdWrapper} implementation for generic native ad objects.
 */
public class NativeAdAdapter3 extends BaseAdWrapper {

    /**
     * Native ad callbacks associated with the wrapped object.
     */
    public final BaseAdAdapter3<Object> listener;

    /**
     * Extracted mediation information for this native ad.
     */
    public final AdInfo2 adData;

    /**
     * Weak reference to the wrapped native ad object.
     */
    public WeakReference<Object> adRef;

    /**
     * Creates a new wrapper for a generic native ad object.
     *
     * @param ad Wrapped native ad instance.
     * @param adInfo Extracted mediation data for the ad.
     * @param listener Native ad callbacks associated with the object.
     */
    public NativeAdAdapter3(@NonNull Object ad, @NonNull AdInfo2 adInfo, BaseAdAdapter3<Object> listener) {
        // Only a weak reference is kept, so this wrapper does not keep the native ad alive;
        // adRef.get() can return null once the ad is collected.
        adRef = new WeakReference<>(ad);
        adData = adInfo;
        this.listener = listener;
    }

    /**
     * Releases all references held by this wrapper.
     */
    public void destroy() {
        listener.load();
        adData.clear();
        adRef.clear();
        // After destroy, adRef is null, so destroy may run only once: a second call throws on
        // adRef.clear(). onAdLoaded then falls back to the ad it is given.
        adRef = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityAvailable(Activity activity) {
    }

    /**
     * Called when the wrapped ad is paused.
     */
    public void onPause() {
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getAdUnitId();
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public String getPlacementId() {
        return listener.getPlacementId();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    public AdSdk getSdk() {
        return adData.getSdk();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    public String getAdObjectKey(@Nullable Object ignored) {
        return listener.getSdkName();
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public String getAdMarkup() {
        return listener.getAdUnitId();
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    public String getNetworkName() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.INMOBI;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AdType getAdType() {
        return AdType.NATIVE_AD;
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public AdHolder getAdHolder() {
        return listener;
    }

    /**
     * Called once the native ad has loaded.
     */
    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // The reference taken at construction wins. The passed ad is used only after destroy has
        // nulled adRef. With no adRef and a null ad, the listener is left unchanged.
        if (this.adRef != null) {
            listener.setAdRef(adRef);
        } else if (ad != null) {
            listener.setAdRef(new WeakReference<>(ad));
        }
    }

    /**
     * {@inheritDoc}
     */
    public void release() {
        listener.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    public String getFormatName() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public ViewGroup getViewGroup() {
        return null;
    }

}
