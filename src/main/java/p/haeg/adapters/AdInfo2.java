package p.haeg.adapters;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * Everything known about one ad. The ad object is held weakly, so this record does not keep the ad
 * alive.
 */
public class AdInfo2 {
    public final WeakReference<Object> weakObject;
    public Bundle bundle;
    public Object data;
    public AdSdk adSdk;
    public final Double price;
    @Nullable
    private String bidResponse;
    @NonNull
    public final AdFormat adFormat;
    @NonNull
    public final String placementId;
    public String adUnitId;
    public String placement;
    public String networkName;
    public AdDimensions adSize;
    public AdSdk sdk = AdSdk.NONE;
    public JSONObject jsonData;
    public Map<String, Object> extras;
    public String creativeId;
    // The mediation instance that won (LevelPlay adapters set it; IronSourceAdAdapter matches on it).
    public String instanceId;

    public AdInfo2(@NonNull AdSdk adSdk, @NonNull Object adObject, @NonNull AdFormat adFormat) {
        this(adSdk, adObject, adFormat, null, null, null);
    }


    public void setSdk(@NonNull AdSdk sdk) {
        // Guards callers that pass null anyway, so this setter never leaves sdk null.
        if (sdk == null) {
            this.sdk = AdSdk.NONE;
        } else {
            this.sdk = sdk;
        }
    }

    @NonNull
    public AdSdk getSdk() {
        return sdk;
    }

    @Nullable
    public String getPlacement() {
        return placement;
    }

    @NonNull
    public String getPlacementId() {
        return placementId;
    }

    public AdInfo2(@NonNull AdSdk adSdk, @NonNull Object adObject, @NonNull AdFormat adFormat, @Nullable String placementId) {
        this(adSdk, adObject, adFormat, placementId, null, null);
    }


    public void setData(@Nullable Object data) {
        this.data = data;
    }

    public void setPlacement(@Nullable String placement) {
        this.placement = placement;
    }

    public void setAdUnitId(@Nullable String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setNetworkName(@Nullable String networkName) {
        this.networkName = networkName;
    }

    public AdInfo2(@NonNull AdSdk adSdk, @NonNull Object adObject, @NonNull AdFormat adFormat, @Nullable String placementId, @Nullable String networkName, @Nullable Double price) {
        this.adSdk = adSdk;
        this.weakObject = new WeakReference<>(adObject);
        this.adFormat = adFormat;
        // A null placementId becomes "", so getPlacementId never returns null.
        this.placementId = placementId != null ? placementId : "";
        this.networkName = networkName;
        this.price = price;
        // The registry gets the argument as passed, which may be null, not the "" default.
        AdCacheRegistry.INSTANCE.addCreativeId(adFormat, placementId);
    }


    public void setExtras(@Nullable Map<String, Object> extras, AdFormat format) {
        this.extras = extras;
        if (extras != null) {
            // A size is built only when both width and height are present. One alone leaves adSize
            // unchanged.
            if (extras.containsKey("width") && extras.containsKey("height")) {
                adSize = new AdDimensions(format, extras.get("width"), extras.get("height"));
            }
        }
    }

    // The network name is only returned when both SDKs match
    @Nullable
    public String getNetworkNameFor(AdSdk sdk1, AdSdk sdk2) {
        if (sdk1 == sdk2) {
            return networkName;
        }
        return null;
    }


    public void setBundle(@Nullable Bundle bundle) {
        this.bundle = bundle;
    }

    @NonNull
    public AdDimensions getAdSize(@NonNull AdFormat format) {
        // With no size set, a default for the given format is built on each call and not stored.
        if (adSize != null) {
            return adSize;
        }
        return new AdDimensions(format);
    }

    public void setAdSize(AdDimensions adSize) {
        this.adSize = adSize;
    }

    @NonNull
    public AdFormat getAdFormat() {
        return adFormat;
    }

    public void setJsonData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    public void setInstanceId(@Nullable String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * Lookup order is the bundle value for key, then a non-empty placement, then placementId,
     * which may be "". A null key is looked up as "". A non-String bundle value throws
     * ClassCastException.
     */
    @Nullable
    public String getStringOrDefault(@Nullable String key) {
        if (key == null) {
            key = "";
        }
        Bundle advertiserData = getBundle();
        if (advertiserData != null && advertiserData.get(key) != null) {
            return (String) advertiserData.get(key);
        }
        if (!TextUtils.isEmpty(getPlacement())) {
            return getPlacement();
        }
        return getPlacementId();
    }


    @Nullable
    public String getAdUnitId() {
        return adUnitId;
    }

    @Nullable
    public Object getData() {
        return data;
    }

    @Nullable
    public String getNetworkName() {
        return networkName;
    }

    @Nullable
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Returns null once the ad has been collected or clear() has run.
     */
    @Nullable
    public Object getWeakObject() {
        return weakObject.get();
    }

    @NonNull
    public AdSdk getAdSdkType() {
        return adSdk;
    }

    @NonNull
    public AdSdk getAdSdk() {
        return adSdk;
    }

    @Nullable
    public JSONObject getJsonData() {
        return jsonData;
    }

    public boolean hasAdUnitId() {
        return !TextUtils.isEmpty(adUnitId);
    }

    /**
     * adSdk, adFormat, placementId, price, sdk and adSize survive clear(). The extras map is
     * emptied in place, so its owner sees it emptied.
     */
    public void clear() {
        if (weakObject != null) {
            weakObject.clear();
        }
        bundle = null;
        data = null;
        networkName = null;
        if (extras != null) {
            extras.clear();
        }
        bundle = null;
        placement = null;
        adUnitId = null;
        jsonData = null;
    }

    // The mediation callers name adSdk the mediator's SDK, and sdk the SDK of the network that
    // served the ad.
    @NonNull
    public AdSdk getMediatorSdk() {
        return adSdk;
    }

    // A followed redirect sets it to NONE (AdMediator.loadAdWithRetry).
    public void setMediatorSdk(@NonNull AdSdk sdk) {
        adSdk = sdk;
    }

    // Also read as the mediation SDK.
    @NonNull
    public AdSdk getMediationSdk() {
        return adSdk;
    }

    @NonNull
    public AdSdk getAdNetworkSdk() {
        return sdk;
    }

    public void setAdNetworkSdk(@NonNull AdSdk sdk) {
        setSdk(sdk);
    }

    @Nullable
    public String getAdNetworkName() {
        return networkName;
    }

    public void release() {
        clear();
    }

    // Also read as the unit id.
    @Nullable
    public String getUnitId() {
        return getAdUnitId();
    }

    @Nullable
    public Object getAdObject() {
        return getWeakObject();
    }

    // The MAX listeners set the loaded ad's creative id; the IronSource banner and Facebook
    // interstitial adapters report it.
    @Nullable
    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(@Nullable String creativeId) {
        this.creativeId = creativeId;
    }

    /** The bid response the analysis was given (AbstractAdAdapter.analyzeWithLoader). */
    public void setBidResponse(@Nullable String bidResponse) {
        this.bidResponse = bidResponse;
    }

    /** The ad's title; no network's info gives one. */
    @Nullable
    public String getTitle() {
        return null;
    }

    /** The MAX-mediated ad's text; no network's info gives one. */
    @Nullable
    public String getMaxText() {
        return null;
    }

    /** The AppLovin unit's zone id, read under the mediator's key (InterstitialCreator.getZoneKey). */
    @Nullable
    public String getZoneId() {
        return getStringOrDefault(new InterstitialCreator().getZoneKey(getMediationSdk()));
    }

    /** The ironSource instance's name; nothing in the tree sets one. */
    @Nullable
    public String getInstanceName() {
        return null;
    }

    /** The Unity ad's cache id; nothing in the tree sets one. */
    @Nullable
    public String getCacheId() {
        return null;
    }

    /** The ad's markup; no network's info gives one. */
    @Nullable
    public String getAdMarkup() {
        return null;
    }
}
