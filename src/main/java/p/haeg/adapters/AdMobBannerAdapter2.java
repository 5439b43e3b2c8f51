/*
 * Adapts an AdMob banner to AdInfo3 by combining three parts: a weak reference to the banner view,
 * a BaseAdAdapter3 handler, and an AdInfo2 wrapper that answers size, mediator, placement,
 * creative and ad unit queries. Most getters return a default (null, an empty string, AdSdk.NONE
 * or a plain banner size) when the wrapper or handler is null, and reset leaves the adapter in
 * that state. onAdLoaded passes the view reference to the handler. getMarkup uses a network name
 * from the wrapper's config when one exists and asks the handler otherwise.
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

public class AdMobBannerAdapter2 extends NoOpAdEventListener implements AdInfo3 {

    public final WeakReference<Object> viewRef;
    public BaseAdAdapter3<Object> adHandler;
    public AdInfo2 adWrapper;
    /**
     * When true, getMarkup never asks the handler to process the ad object and only returns the
     * handler's SDK name.
     */
    public final boolean skipLoad;

    public AdMobBannerAdapter2(Object view, AdInfo2 adInfo, boolean skipLoad, BaseAdAdapter3<Object> adMobBannerAdapter) {
        this.skipLoad = skipLoad;
        // Held weakly so the adapter does not keep the banner view alive; get() may return null
        // once the view is collected.
        this.viewRef = new WeakReference<>(view);
        this.adWrapper = adInfo;
        this.adHandler = adMobBannerAdapter;
    }

    @Override
    public AdDimensions getAdSize() {
        if (adWrapper != null) {
            return adWrapper.getAdSize(AdFormat.BANNER);
        }
        return new AdDimensions(AdFormat.BANNER);
    }

    @Override
    public void reset() {
        // The hierarchy listener is detached only while the view is still reachable and is a
        // ViewGroup; in any other case the reference is not cleared. Releasing and nulling the
        // wrapper and handler makes every getter return its fallback value.
        if (viewRef != null){
            if (viewRef.get() instanceof ViewGroup) {
                ((ViewGroup) viewRef.get()).setOnHierarchyChangeListener(null);
                viewRef.clear();
            }
        }
        if (adWrapper != null) {
            adWrapper.release();
            adWrapper = null;
        }
        adHandler = null;
    }

    @Override
    public AdSdk getMediatorSdk() {
        return adWrapper != null ? adWrapper.getMediatorSdk() : AdSdk.NONE;
    }

    @Nullable
    public String getFallbackText() {
        return null;
    }

    @Override
    @NonNull
    public String getMarkup(@Nullable Object adObj) {
        // The name from config is looked up first; a non-empty value is returned as is and the
        // handler is not consulted.
        String textFromConfig = adWrapper != null ? adWrapper.getNetworkNameFor(getMediatorSdk(), getAdSdk()) : null;
        if (adHandler == null) {
            return textFromConfig == null ? "" : textFromConfig;
        }
        if (TextUtils.isEmpty(textFromConfig)){
            // A handler that is not an AdObjectProcessor throws ClassCastException on the cast,
            // and the catch logs it, so getMarkup still returns the handler's SDK name.
            try {
                if (!skipLoad) {
                    ((AdObjectProcessor) adHandler).processAd(adObj);
                }
            } catch (Exception e) {
                SdkLogger.logException(e);
            }
            return adHandler.getSdkName();
        }
        return textFromConfig;
    }

    @Override
    @NonNull
    public AdSdk getAdSdk() {
        return AdSdk.ADMOB;
    }


    @Nullable
    public String getNetworkLabel() {
        return null;
    }

    @Override
    @Nullable
    public AdHolder<?> getAdHolder() {
        return adHandler;
    }

    @Nullable
    @Override
    public AdType getAdType() {
        return adHandler != null ? adHandler.getAdFormatInfo() : null;
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return adWrapper != null ? adWrapper.getPlacementId() : null;
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return adWrapper != null ? adWrapper.getCreativeId() : null;
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        return adHandler != null ? adHandler.getPlacementId() : null;
    }

    @Override
    @NonNull
    public String getAdUnitId() {
        return adWrapper != null ? adWrapper.getAdUnitId() : "";
    }

    @Nullable
    @Override
    public String getAdPlacement() {
        return null;
    }

    @Override
    @Nullable
    public ViewGroup getViewGroup() {
        if (adWrapper == null) {
            return null;
        } else {
            // getAdObject is called twice here; an ad object that is not a ViewGroup yields null.
            return adWrapper.getAdObject() instanceof ViewGroup ? (ViewGroup) adWrapper.getAdObject() : null;
        }
    }

    @Override
    public void onAdLoaded(@Nullable Object adObj) {
        if (adHandler != null) {
            // Passes the same WeakReference the adapter holds, so clearing it in reset also clears
            // the handler's view.
            adHandler.setAdRef(viewRef);
        }
    }

    @Override
    public void onActivityAvailable(Activity activity) {

    }

    public void onPause() {

    }

    public void onDismissed() {

    }
}
