package p.haeg.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the Unity banner config and caches the campaign key, its regex-extracted form and the tag,
 * so repeated calls do not fetch again.
 */
public class UnityBannerData implements AdHolder<Object> {

    public final AdSdk adSdk;
    public UnityBannerConfig config;
    public String cachedKey = null;
    public String cachedRegexKey = null;
    public String cachedTag = null;

    /**
     * Creates a new Unity banner data holder.
     *
     * @param config Adapter configuration for Unity banners.
     * @param adSdk SDK that owns the banner ad.
     */
    public UnityBannerData(UnityBannerConfig config, AdSdk adSdk) {
        this.config = config;
        this.adSdk = adSdk;
    }


    /**
     * Returns the regex-extracted Unity banner key.
     *
     * @return Regex-derived cache key or {@code null}.
     */
    public String getCachedRegexKey() {
        return cachedRegexKey;
    }

    /**
     * Clears cached key values.
     */
    public void resetCache() {
        // cachedTag is not reset here, so resolveTag keeps returning the earlier tag.
        cachedKey = null;
        cachedRegexKey = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // Reloads the config only; all cached keys and the tag are kept.
        initConfig();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getData() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public HeaderBiddingProperties getAdInfo() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAdRef(@NonNull WeakReference<Object> ad) {
        // Each value is fetched only while it is still null. A failed fetch leaves it null, so the
        // next call tries again.
        if (cachedKey == null) {
            AdObjectType adObjectType = AdObjectType.UNITY_BANNER_CID;
            AdapterWrapper<String> cidWrapper = AdMarkupFetcher.fetch(
                    adObjectType,
                    MediationHelper.resolve(ad.get(), config.getDetails().getActualMd(adSdk, AdFormat.BANNER)),
                    config.getCidConfig().getKey(),
                    false,
                    config.getCidConfig().getMl(),
                    config.getCidConfig().getActualMd(adSdk, AdFormat.BANNER)
            );
            cachedKey = cidWrapper != null ? cidWrapper.getValue() : null;
        }
        if (cachedRegexKey == null) {
            // Derived from cachedKey whether it was just fetched or cached earlier; a null key
            // gives null.
            cachedRegexKey = extractByRegex(cachedKey);
        }
    }

    /**
     * Extracts the configured campaign ID regex match from raw Unity data.
     *
     * @param rawData Raw Unity response data.
     * @return Regex-derived cache key or {@code null}.
     */
    @Nullable
    public final String extractByRegex(@Nullable String rawData) {
        if (rawData == null) {
            return null;
        }
        String regex = config.getCidConfig().getReg();
        String cidResult = null;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(rawData);
        boolean matcherFound = matcher.find();
        if (matcherFound && matcher.group(0) != null) {
            // Returns the part after the first "=" of the whole match, e.g. "cid=123" gives "123"
            // and "a=b=c" gives "b". A match with nothing after "=" gives null.
            String[] parts = matcher.group(0).split("=");
            cidResult = parts.length > 1 ? parts[1] : null;
        }
        return cidResult;
    }

    /**
     * Resolves and caches the Unity tag for the banner instance.
     *
     * @param ad Wrapped Unity banner object.
     * @return Normalized Unity tag.
     */
    public String resolveTag(Object ad) {
        String tag = "";
        // A cached empty tag counts as missing, so it is fetched again next time.
        if (!TextUtils.isEmpty(this.cachedTag)) {
            return this.cachedTag;
        } else {
            AdapterWrapper<String> tagWrapper = AdMarkupFetcher.fetch(AdObjectType.UNITY_BANNER_TAG, ad, config.getTagConfig().getKey(), false, config.getTagConfig().getMl(), config.getTagConfig().getActualMd(adSdk, AdFormat.BANNER));
            if (tagWrapper == null) {
                // A failed fetch returns null and caches nothing.
                return null;
            }
            // Only the first match of the tag regex is removed; the rest of the value is kept.
            tag = tagWrapper.getValue().replaceFirst(config.getTagConfig().getReg(), "");
            this.cachedTag = tag;
            return tag;
        }
    }

    /**
     * Reloads Unity adapter configuration for banner ads.
     */
    public final void initConfig() {
        // The cast expects UnityBannerConfig for UNITY and BANNER.
        this.config = (UnityBannerConfig) AdapterManager.defaultInstance().getAdapter(AdSdk.UNITY, AdFormat.BANNER);
    }


}
