/*
 * Holds the markup of one AppLovin ad, which setAdRef pulls out of the ad's json and the getters
 * read back. setAdRef finds the AppLovin ad object, either directly or by a reflective search. It
 * builds the ad's json with AdJsonBuilder, checks the json against the zone key, then walks the
 * "ads" array to fill adId, html, xml and the video entry. load resets every extracted field, so
 * the next setAdRef call starts afresh; setAdRef does nothing while adJson is set. resolveAdUrl
 * may replace html with a value fetched from the ad through the htag configuration.
 */
package p.haeg.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.impl.sdk.AppLovinAdBase;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extracts the ad markup (html, xml and video url) from an AppLovin ad object.
 * - the ad json is read only when the AppLovin ad base class is available
 * - the json is accepted when the ad comes from the AppLovin mediation adapter, when no zone key is set,
 * or when the zone key read from the json matches the given one
 */
public class AdMarkupData extends BaseAdAdapter3<Object> {

    public String xml;
    public String html;
    public String adId;
    public JSONObject adJson;
    /**
     * Set true only when a remote video url is found, and then only if the xml of that entry is
     * empty; getFormat and isVideo report it.
     */
    public boolean hasVideo;
    /**
     * The first entry of the "ads" array after a video_real_url has been put on it; getData
     * returns it.
     */
    public JSONObject videoAd;
    public final AdNetworkConfig7 config;
    public final AdSdk adSdk;
    public final AdFormat adFormat;
    public final ApplovinFullScreenRefIds refIds;
    /**
     * When empty, any ad's json is accepted; otherwise the json's zone key must match it, ignoring
     * case, unless the ad is the AppLovin mediation adapter.
     */
    public final String zoneKey;

    public AdMarkupData(AdNetworkConfig7 config, AdSdk adSdk, AdFormat adFormat, ApplovinFullScreenRefIds refIds, String zoneKey) {
        this.config = config;
        this.adSdk = adSdk;
        this.adFormat = adFormat;
        this.refIds = refIds;
        hasVideo = false;
        this.zoneKey = zoneKey;
    }

    @NonNull
    @Override
    public AdCreativeType getFormat() {
        if (hasVideo) {
            return AdCreativeType.VIDEO;
        } else {
            return AdCreativeType.UNKNOWN;
        }
    }

    @NonNull
    @Override
    public String getSdkName() {
        // Gives the ad_id of the last ads entry read, or an empty string before any entry was
        // read, so callers never receive null.
        return (null != adId) ? adId : "";
    }

    @Nullable
    @Override
    public Object getData() {
        return videoAd;
    }

    public JSONObject json = null;
    public AppLovinAdBase appLovinAd = null;

    public JSONObject getJsonData() {
        return json;
    }
    public Object getAppLovinAd() {
        return appLovinAd;
    }

    @Override
    public String getPlacementId() {
        // Returns the html markup rather than a placement id; the html may be the value that
        // resolveAdUrl substituted.
        return html;
    }

    @Override
    public void load() {
        // Clearing adJson also reopens setAdRef, which only runs while adJson is null.
        adJson = null;
        hasVideo = false;
        videoAd = null;
        adId = null;
        html = null;
        xml = null;
        json = null;
        appLovinAd = null;
    }

    @Override
    public void clear() {
    }

    @Override
    @Nullable
    public String getAdMarkupString() {
        // Only the xml counts as ad markup, so hasMarkup is true only when the xml is non-empty.
        return xml;
    }

    public boolean isVideo() {
        return hasVideo;
    }

    public boolean hasMarkup() {
        return !TextUtils.isEmpty(getAdMarkupString());
    }

    @SuppressWarnings("SameParameterValue")
    @Override
    public void setAdRef(@NonNull WeakReference<Object> adObjectWeakReference) {
        // Skipped once an accepted json is stored; the class check keeps AppLovin types from being
        // touched when the AppLovin SDK is absent.
        if ((adJson == null) && ClassUtils.isClassAvailable("com.applovin.impl.sdk.AppLovinAdBase")) {
            Object ad = adObjectWeakReference.get();
            // When the given object is not itself an AppLovin ad, it is searched reflectively for
            // one using the md value from the raw config; if none is found, the original object is
            // used to build the json.
            if (!(adObjectWeakReference.get() instanceof AppLovinAdBase)) {
                final Integer md = config.getRawConfig().getActualMd(adSdk, adFormat);
                final AppLovinAdBase appLovinAd = ReflectionUtils.findInstance(refIds.getObj(), AppLovinAdBase.class, adObjectWeakReference.get(), md);
                this.appLovinAd = appLovinAd;
                if (appLovinAd != null) {
                    ad = appLovinAd;
                }
            }
            // A null json skips everything below and leaves adJson null, so a later call tries
            // again.
            json = AdJsonBuilder.build(
                    refIds.getJson(),
                    ad,
                    config.getCoreConfig().getMe(),
                    config.getCoreConfig().getKeys(),
                    config.getCoreConfig().getActualMd(adSdk, adFormat)
            );

            // For example, with zoneKey "abc" a json zone key of "ABC" is accepted; "abd" is
            // rejected unless the original ad object is an AppLovinMediationAdapter.
            if (
                    json != null &&
                            ((ClassUtils.isClassAvailable("com.google.ads.mediation.applovin.AppLovinMediationAdapter")
                                    && (adObjectWeakReference.get() instanceof AppLovinMediationAdapter)) || TextUtils.isEmpty(zoneKey) || MaxAdHelper.INSTANCE.getZoneKey(json).equalsIgnoreCase(zoneKey))
            ) {
                this.hasVideo = false;
                this.adJson = json;
                try {
                    final JSONArray ads = this.adJson.getJSONArray("ads");
                    String video = null;
                    // Each entry overwrites adId, html and xml, so after the loop they hold the
                    // values of the last entry.
                    for (int i = 0; i < ads.length(); i++) {
                        final JSONObject value = ads.getJSONObject(i);
                        this.adId = value.optString("ad_id");
                        html = value.optString("html");
                        resolveAdUrl(html, ad);
                        xml = value.optString("xml");
                        video = value.optString("video");
                        // A remote video url (one not starting with "file") is stored on the first
                        // ads entry, whichever entry it came from; clearing video keeps the
                        // fallback below from running for it.
                        if (!TextUtils.isEmpty(video) && !video.startsWith("file")) {
                            this.adJson.optJSONArray("ads").getJSONObject(0).put("video_real_url", video);
                            this.hasVideo = TextUtils.isEmpty(xml);
                            this.videoAd = this.adJson.optJSONArray("ads").getJSONObject(0);
                            video = null;
                        }
                    }
                    if (this.adJson != null && TextUtils.isEmpty(xml) && !TextUtils.isEmpty(video)) {
                        final String[] segments = video.split("/");
                        final int index = segments[segments.length - 1].indexOf("_");
                        final String extension = (index != -1) ? segments[segments.length - 1].substring(index + 1) : "mp4";
                        @SuppressWarnings({"unchecked"})
                        final AdapterWrapper<String> videoFromObj = AdMarkupFetcher.fetch(refIds.getCreativeId(), ad, extension, 8);
                        if (videoFromObj != null && videoFromObj.getValue() != null) {
                            // Only an http url found on the ad object is accepted; the ad is then
                            // marked as video and extraction ends.
                            if (videoFromObj.getValue().startsWith("http")) {
                                this.adJson.optJSONArray("ads").getJSONObject(0).put("video_real_url", videoFromObj.getValue());
                                this.hasVideo = true;
                                this.videoAd = this.adJson.optJSONArray("ads").getJSONObject(0);
                                return;
                            }
                        }
                    }
                } catch (JSONException | NullPointerException e) {
                    // A missing or malformed ads array stops extraction but keeps the fields
                    // already set; since adJson is already stored, later setAdRef calls return at
                    // once.
                    SdkLogger.logException(e);
                }
            }
        }
    }

    /**
     * Replaces html with the value read from the ad through the htag key and md from config. It is
     * skipped when html is empty or no htag config exists; any non-null wrapper replaces html,
     * even one holding null.
     */
    public final void resolveAdUrl(String html, Object ad) {
        if (TextUtils.isEmpty(html)) {
            return;
        }

        if (config == null || config.getHtagConfig() == null) {
            return;
        }
        final RefStringConfigAdNetworksDetails refStringConfig = config.getHtagConfig();

        @SuppressWarnings({"unchecked"}) final AdapterWrapper<String> adapter
                = AdMarkupFetcher.fetch(refIds.getTag(), ad, refStringConfig.getKey(), refStringConfig.getMd());
        if (adapter != null) {
            this.html = adapter.getValue();
        }
    }
}
