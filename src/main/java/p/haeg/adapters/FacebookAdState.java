package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

/**
 * The data holder of a Facebook interstitial or native ad (FacebookInterstitialAdapter, FacebookNativeAd): the
 * loaded ad, held weakly, and what it carries. The Facebook SDK here is a stand-in whose ads carry no markup, tag
 * or creative, so those answer empty until an ad object gives them.
 */
public class FacebookAdState extends BaseAdAdapter3<Object> {

    public final AdSdk adSdk;
    public final AdFormat adFormat;
    public final AdObjectType type;
    @Nullable
    public WeakReference<Object> adRef;

    public FacebookAdState(AdSdk adSdk, AdFormat adFormat, AdObjectType type) {
        this.adSdk = adSdk;
        this.adFormat = adFormat;
        this.type = type;
    }

    public void start() {
        load();
    }

    @Override
    public void load() {
        adRef = null;
    }

    @Override
    public void setAdRef(@NonNull WeakReference<Object> value) {
        adRef = value;
    }

    public void onAdMarkupSet(@NonNull WeakReference<Object> value) {
        setAdRef(value);
    }

    @Nullable
    @Override
    public Object getData() {
        return adRef != null ? adRef.get() : null;
    }

    @NonNull
    @Override
    public String getSdkName() {
        return "";
    }

    @NonNull
    public AdCreativeType getCreativeType() {
        return getFormat();
    }

    @Nullable
    public String getAdTag() {
        return null;
    }

    @Nullable
    public String getAdMarkup() {
        return getAdMarkupString();
    }

    @NonNull
    public String getAdKey() {
        return getAdUnitKey(null);
    }

    public void reset() {
        load();
    }

    public void release() {
        load();
    }

    @Override
    public void clear() {
        load();
    }
}
