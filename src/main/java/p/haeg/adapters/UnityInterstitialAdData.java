/*
 * Gathers creative details for a Unity interstitial from IronSource AdData found by reflection.
 * setAdRef first reads the AdData as a bid response with seatbid, which switches dataType to JSON.
 * If that fails, dataType stays MRAID and the server data is Base64-decoded and read for a media
 * entry. If that fails too, every AdData found is scanned. Results sit in fields that the getters
 * expose and that load() resets to defaults. getPrebidValue returns the parsed markup, or else
 * extracts a tag from the ad object using the InterstitialJsonAdapter config.
 */
package p.haeg.adapters;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class UnityInterstitialAdData extends BaseAdAdapter3<Object> {

    /**
     * Markup taken from the media entry or the fetched tag; getPlacementId also returns it.
     */
    public String markup = null;
    public String creativeId;
    public InterstitialJsonAdapter adapter;
    public String rawMarkup = null;
    public JSONObject bidResponse = null;
    public AdCreativeType creativeType = AdCreativeType.HTML;
    public AdDataType dataType = AdDataType.MRAID;
    /**
     * Decides what getData returns: bidResponse for IRONSOURCE, rawMarkup for any other SDK.
     */
    public final AdSdk sdk;

    public UnityInterstitialAdData(AdSdk sdk) {
        this.sdk = sdk;
        loadUnityAdapter();
    }

    @Override
    public void setAdRef(@NonNull WeakReference<Object> adRef) {
        // The whole parse is skipped when the AdData class is missing at runtime, since
        // referencing it would fail.
        if (ClassUtils.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            try {
                AdData adData = ReflectionUtils.findByType(AdData.class, IronSourceReflector.getInstance().getStats(), 3);
                parseSeatBid(adData);
                // parseSeatBid sets dataType to JSON only after the bid parses, so the media parse
                // runs only when the bid route failed early.
                if (dataType == AdDataType.MRAID) {
                    parseMediaData(adData);
                }
            } catch (Exception e) {
                SdkLogger.logException(e);
            }
        }
    }

    public final void parseMediaData(AdData data) {
        try {
            // The decoded UTF-8 text is JSON. The media object's first key is used whatever its
            // name, and that entry's content field is itself a JSON string that holds the markup.
            String creativeDataJson = new String(Base64.decode(data.getServerData(), Base64.DEFAULT), StandardCharsets.UTF_8);
            if (!TextUtils.isEmpty(creativeDataJson)) {
                JSONObject creativeDataJsonObject = new JSONObject(creativeDataJson);
                JSONObject mediaData = creativeDataJsonObject.optJSONObject("media");
                if (mediaData != null) {
                    JSONObject unknownKeyData = mediaData.getJSONObject(mediaData.keys().next());
                    creativeId = unknownKeyData.optString("creativeId");
                    JSONObject content = new JSONObject(unknownKeyData.optString("content"));
                    markup = content.optString("markup");
                }
            }

        } catch (Exception e) {
            SdkLogger.logException(e);
            // Any failure here, including an empty media object where keys().next() throws, falls
            // back to scanning all AdData entries.
            parseAllAdData();
        }
    }

    public final void parseMediaJson(JSONObject creativeDataJsonObject) {
        try {
            JSONObject mediaData = creativeDataJsonObject.optJSONObject("media");
            // Unlike parseMediaData, this reads the media entry under a single fixed key and
            // URL-decodes the markup.
            JSONObject unknownKeyData = mediaData.optJSONObject("iLtqfqGuavA7Um94er496X");
            creativeId = unknownKeyData.optString("creativeId");
            String rawContent = unknownKeyData.optString("content");
            JSONObject content = new JSONObject(rawContent);
            markup = decodeUrl(content.optString("markup"));
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    public final void parseSeatBid(AdData data) {
        try {
            // Here the server data is plain JSON whose adMarkup is URL-encoded JSON. The first
            // element of seatbid.bid supplies creativeId.
            String minJson = decodeUrl(new JSONObject(data.getServerData()).optString("adMarkup", null));
            bidResponse = new JSONObject(minJson);
            JSONObject bid = bidResponse
                    .optJSONObject("seatbid")
                    .optJSONArray("bid")
                    .getJSONObject(0);

            creativeId = bid.optString("creativeId");
            dataType = AdDataType.JSON;
            parseVideoType(bid);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }

    }

    /**
     * Returns null for null input or when decoding fails. URLDecoder also turns '+' into a space,
     * e.g. "a%20b+c" becomes "a b c".
     */
    public final String decodeUrl(String value) {
        if (value == null) {
            return null;
        }
        String adMarkup = null;
        try {
            adMarkup = URLDecoder.decode(value, "UTF-8");
        } catch (Exception ignored) { }
        return adMarkup;
    }

    @Override
    public void clear() {
        // clear() only refetches the adapter config; the parsed fields are reset by load().
        loadUnityAdapter();
    }

    @Override
    public String getPrebidValue(Object adObject) {
        // A non-empty parsed markup takes priority. Otherwise the tag is fetched from adObject
        // with the adapter's tag config, the first match of its reg pattern is stripped, and the
        // result is cached in markup; null comes back when the fetch finds nothing.
        if (!TextUtils.isEmpty(markup)) {
            return markup;
        }
        AdapterWrapper<String> prebidValue = AdMarkupFetcher.fetch(
                AdObjectType.UNITY_INTERSTITIAL_TAG,
                adObject,
                adapter.getTagConfig().getKey(),
                false,
                adapter.getTagConfig().getMl(),
                adapter.getTagConfig().getActualMd(sdk, AdFormat.INTERSTITIAL)
        );
        if (prebidValue != null) {
            markup = prebidValue.getValue().replaceFirst(adapter.getTagConfig().getReg(), "");
            return markup;
        }
        return null;
    }

    @NonNull
    @Override
    public String getSdkName() {
        // Returns creativeId, or an empty string when it is null or empty, so the NonNull contract
        // holds.
        if (TextUtils.isEmpty(creativeId)) {
            return "";
        }
        return creativeId;
    }

    @NonNull
    @Override
    public AdDataType getDataType() {
        return dataType;
    }

    @Override
    public Object getData() {
        return sdk == AdSdk.IRONSOURCE ? bidResponse : rawMarkup;
    }

    @NonNull
    @Override
    public AdCreativeType getFormat() {
        return creativeType;
    }

    @Override
    public @Nullable String getPlacementId() {
        return markup;
    }

    @Override
    public @Nullable String getAdMarkupString() {
        return null;
    }


    @Override
    public void load() {
        // All parsed fields return to their defaults before the next load.
        markup = null;
        creativeType = AdCreativeType.HTML;
        dataType = AdDataType.MRAID;
        rawMarkup = null;
        creativeId = null;
        bidResponse = null;
    }

    public final void parseAllAdData() {
        try {
            Object adUnitDataManager = IronSourceReflector.getInstance().getStats();
            // Each AdData with non-empty server data is decoded and passed to parseMediaJson. A
            // bad entry is skipped, and a later entry that parses overwrites creativeId and markup
            // set by earlier ones.
            if (adUnitDataManager != null) {
                AdData[] adDataArray = ReflectionUtils.findAllByType(
                        AdData.class,
                        adUnitDataManager,
                        3
                ).toArray(new AdData[0]);
                for (AdData data : adDataArray) {
                    String serverData = data.getServerData();
                    if (!TextUtils.isEmpty(serverData)) {
                        try {
                            String creativeDataJson = new String(Base64.decode(serverData, Base64.DEFAULT), StandardCharsets.UTF_8);
                            JSONObject creativeData = new JSONObject(creativeDataJson);
                            parseMediaJson(creativeData);
                        } catch (Exception ignored) { }
                    }
                }

            }
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    public final void parseVideoType(JSONObject bid) {
        try {
            // The chain throws if any level is missing; that is logged and leaves creativeType as
            // it was. A non-empty videoformat_mp4 marks the creative as VIDEO.
            String mimeType = bid
                    .optJSONObject("ext")
                    .optJSONObject("videoData")
                    .optJSONObject("videoSource")
                    .optString("videoformat_mp4");
            if (!TextUtils.isEmpty(mimeType)) {
                creativeType = AdCreativeType.VIDEO;
            }
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    public final void loadUnityAdapter() {
        adapter = (InterstitialJsonAdapter)
                AdapterManager.defaultInstance().getAdapter(AdSdk.UNITY, AdFormat.INTERSTITIAL);
    }
}
