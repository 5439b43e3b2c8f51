package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

/**
 * Holds a loaded Fyber ad (banner or interstitial) and reads its ad spot, cid and tag from it,
 * through the lookup types in ids and the depths of the format's config. Values are cached until
 * clear(); a failed lookup caches nothing, so the next call tries again.
 */
public class FyberAdDataHolder implements AdHolder<Object> {

    public final AdNetworkConfig5 config;
    public final AdSdk adSdk;
    public final AdFormat adFormat;
    public final String spotId;
    public final FyberReflectionIds ids;
    public WeakReference<Object> adRef = new WeakReference<>(null);
    public InneractiveAdSpot adSpot = null;
    public String cid = null;
    public String adTag = null;

    public FyberAdDataHolder(AdNetworkConfig5 config, AdSdk adSdk, AdFormat adFormat, String spotId, FyberReflectionIds ids) {
        this.config = config;
        this.adSdk = adSdk;
        this.adFormat = adFormat;
        this.spotId = spotId;
        this.ids = ids;
    }

    @Override
    public void setAdRef(@NonNull WeakReference<Object> ad) {
        this.adRef = ad;
        clear();
    }

    /** The ad spot under the loaded ad, searched as deep as the "wv" config allows. */
    @Nullable
    public InneractiveAdSpot getAdSpot() {
        if (adSpot == null) {
            adSpot = ReflectionUtils.findField(ids.getInneractiveAdSpotString(), InneractiveAdSpot.class, adRef.get(),
                    config.getWebViewConfig().getActualMd(adSdk, adFormat));
        }
        return adSpot;
    }

    public boolean hasAdSpot() {
        return getAdSpot() != null;
    }

    /** The ad spot's id that the holder was made for. */
    @Nullable
    public String getAdIdentifier() {
        return spotId;
    }

    @Nullable
    public String getCid() {
        if (cid == null) {
            cid = fetch(ids.getCid(), config.getCidConfig());
        }
        return cid;
    }

    /** The VAST tag, else the escaped VAST tag, else the HTML view's tag. */
    @Nullable
    public String getAdTag() {
        if (adTag == null) {
            adTag = fetch(ids.getVastTag(), config.getVastTagConfig());
        }
        if (adTag == null) {
            adTag = fetch(ids.getVastEscapedTag(), config.getVastTagEsConfig());
        }
        if (adTag == null) {
            adTag = fetch(ids.getHtmlViewTag(), config.getHtmlTagConfig());
        }
        return adTag;
    }

    @Nullable
    private String fetch(AdObjectType type, RefStringConfigAdNetworksDetails details) {
        // The ad spot holds the response; without one the loaded ad itself is searched.
        Object source = getAdSpot() != null ? getAdSpot() : adRef.get();
        AdapterWrapper<String> found = AdMarkupFetcher.fetch(type, source, details.getKey(), details.getActualMd(adSdk, adFormat));
        return found != null ? found.getValue() : null;
    }

    public void extractAdData() {
        getCid();
        getAdTag();
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public void clear() {
        adSpot = null;
        cid = null;
        adTag = null;
    }

    public void release() {
        clear();
        adRef.clear();
    }
}
