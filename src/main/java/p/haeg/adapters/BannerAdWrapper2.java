/*
 * Wraps an AppLovin banner. It holds a weak reference to the ad view, the ad's AdInfo2, and a
 * BannerAdListener built from the banner config and the network SDK. Most getters forward to
 * adInfo or bannerListener, and getAdSdk always returns APPLOVIN. reset detaches the hierarchy
 * listener, clears the view reference and releases both helpers, so getViewGroup returns null
 * afterwards.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class BannerAdWrapper2 extends NoOpAdEventListener {

    public final WeakReference<Object> adViewRef;
    public final AdInfo2 adInfo;
    public final BannerAdListener bannerListener;

    @Override
    public void reset() {
        // Only a ViewGroup carries a hierarchy listener, so other view types and a cleared
        // reference skip the detach.
        if (adViewRef.get() != null && adViewRef.get() instanceof ViewGroup) {
            ((ViewGroup) adViewRef.get()).setOnHierarchyChangeListener(null);
        }
        adViewRef.clear();
        bannerListener.release();
        adInfo.release();
    }

    @Nullable
    @Override
    public String getMarkup(@Nullable Object view) {
        // The view argument is ignored. With MAX as mediator, the markup comes from adInfo's MAX
        // text, and otherwise from the banner listener.
        if (getMediatorSdk() == AdSdk.MAX) {
            return adInfo.getMaxText();
        }
        return bannerListener.getAdMarkup();
    }

    public BannerAdWrapper2(Object ad, AdInfo2 adInfo, AppLovinBannerConfig adConfig) {
        this.adViewRef = new WeakReference<>(ad);
        this.adInfo = adInfo;
        this.bannerListener = new BannerAdListener(adConfig, adInfo.getAdNetworkSdk());
    }

    @Override
    public void onActivityAvailable(Activity activity) {
    }

    @Nullable
    public String getCreativeUrl() {
        return null;
    }

    @Nullable
    public String getSessionId() {
        return null;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.APPLOVIN;
    }

    public void stopTracking() {
        bannerListener.stopTracking();
    }

    @Nullable
    @Override
    public ViewGroup getViewGroup() {
        // Returns null when the reference is cleared or when the ad is not a ViewGroup.
        if (adViewRef.get() instanceof ViewGroup) {
            return (ViewGroup) adViewRef.get();
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public AdHolder getAdHolder() {
        return bannerListener;
    }

    public void onShown() {

    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // Gives the listener its own new weak reference to the loaded ad, and adViewRef stays
        // unchanged.
        bannerListener.attachAd(new WeakReference<>(ad));
    }

    @Nullable
    public String buildPayload() {
        return bannerListener.getPayload();
    }

    @Nullable
    @Override
    public String getAdPlacement() {
        return adInfo.getPlacement();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return adInfo.getCreativeId();
    }

    @Nullable
    @Override
    public String getAdMarkup() {
        return bannerListener.getAdMarkup();
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return adInfo.getPlacementId();
    }

    @NonNull
    @Override
    public AdDimensions getAdSize() {
        return adInfo.getAdSize(AdFormat.BANNER);
    }

    @NonNull
    @Override
    public AdSdk getMediatorSdk() {
        // This is the same network SDK that the constructor passed to the banner listener.
        return adInfo.getAdNetworkSdk();
    }
}
