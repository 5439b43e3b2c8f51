/*
 * Holds one ad network's settings, parsed with Gson from a JSON section, and finds the cid string
 * inside a live ad object. Subclasses first put their section into configJson and then call
 * parseAll. They must set the field because the constructor argument only reaches the superclass
 * and the field starts as an empty object. parseAll fills the cid list and the wv, ep, prebid and
 * IAB auction id settings in a fixed order. resolveCid then walks the cid entries under the
 * instance lock and records the matching entry in activeCid. fetchCidResponse and isValidResponse
 * both read activeCid, so it must be set before either runs.
 */
package p.haeg.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.Strings;

/**
 * Base ad network configuration parsed from a JSON section.
 */
public abstract class AdConfigBase3 extends PlayerConfigHolder implements PlayerConfigProvider {

    /**
     * Cache kind used only on the first attempt with the remembered activeCid; the fallback
     * attempts in resolveCid always use UNCACHEABLE.
     */
    public final AdObjectType cacheType;
    public final Gson gson = Strings.createGson();

    public JSONObject configJson = new JSONObject();

    public List<RefStringConfigAdNetworksDetails> cidList;
    /**
     * Written by resolveCid under the instance lock; volatile so that getCid on another thread
     * sees the latest entry chosen.
     */
    public volatile RefStringConfigAdNetworksDetails activeCid;
    public RefGenericConfigAdNetworksDetails wvConfig;
    public RefStringConfigAdNetworksDetails iabAuctionId;
    public RefJsonConfigAdNetworksDetails tagConfig;
    public RefGenericConfigAdNetworksDetails epConfig;
    /**
     * Starts as an empty RemoteAdConfig so getConfigOwner has a value when the JSON has no prebid
     * section; parsePrebid replaces it only when one exists.
     */
    public RemoteAdConfig prebidConfig = new RemoteAdConfig();
    /**
     * Replaced as a whole by parseIabAuctionIdList, and may hold a null element when no
     * iab_auction_id was parsed.
     */
    public List<RefStringConfigAdNetworksDetails> iabAuctionIdList = new ArrayList<>();

    /**
     * configJson goes only to the superclass; the configJson field keeps its empty default until a
     * subclass assigns it, and nothing is parsed here, so parseAll must be called afterwards.
     */
    public AdConfigBase3(AdObjectType cacheType, JSONObject configJson, String adUnitKey) {
        super(configJson, adUnitKey);
        this.cacheType = cacheType;
    }


    @Override
    @NonNull
    public RemoteAdConfig getConfigOwner() {
        return prebidConfig;
    }

    @Override
    @NonNull
    public RefPlayerConfigBase getPlayerConfig(@NotNull AdDataType adDataType, @NotNull PlayerConfigOwner playerConfigOwner) {
        return findPlayerConfig(adDataType, playerConfigOwner);
    }

    /**
     * Resolves the `cid` value in the ad, first with the active entry and then
     * falling back over all configured entries.
     *
     * @param ad The ad object
     * @param sdk The ad SDK
     * @param adFormat The ad format
     * @return The ad raw data as a string
     */
    @Nullable
    public String resolveCid(Object ad, AdSdk sdk, AdFormat adFormat) {
        // The lock makes reading and reassigning activeCid and its raw data one step for
        // concurrent callers; fetchCidResponse and isValidResponse read activeCid, so their order
        // relative to the assignments below matters.
        synchronized (this) {
            // trying to find by active item if possible
            if (activeCid != null) {
                // Clears the old raw string first so that a failed lookup leaves no value from an
                // earlier ad on the entry.
                activeCid.setCidRawData(null);
                AdapterWrapper<String> cidFromAd = fetchCidResponse(cacheType, ad, sdk, adFormat);
                if (isValidResponse(cidFromAd)) {
                    activeCid.setCidRawData(cidFromAd.getValue());
                    return cidFromAd.getValue();
                }
            }

            // fallback over all items
            for (RefStringConfigAdNetworksDetails cid : cidList) {
                activeCid = cid;
                AdapterWrapper<String> cidFromAd = fetchCidResponse(AdObjectType.UNCACHEABLE, ad, sdk, adFormat);
                if (isValidResponse(cidFromAd)) {
                    activeCid.setCidRawData(cidFromAd.getValue());
                    return cidFromAd.getValue();
                }
            }
        }
        // Reached when no entry yields a non-empty string containing its key, which includes the
        // case of an empty cidList.
        return null;
    }

    @Nullable
    public final AdapterWrapper<String> fetchCidResponse(AdObjectType cacheType, Object ad, AdSdk sdk, AdFormat adFormat) {
        // The first string that holds the key and is at least ml long, within md levels.
        List<AdapterWrapper<String>> found = AdMarkupFetcher.getStringOrEmpty(
            cacheType,
            ad,
            activeCid.getKey(),
            activeCid.getMl(),
            activeCid.getActualMd(sdk, adFormat));
        // Only the first match is used; an empty list maps to null, which isValidResponse treats
        // as invalid.
        return found.isEmpty() ? null : found.get(0);
    }

    public final boolean isValidResponse(AdapterWrapper<String> cidFromAd) {
        if (cidFromAd == null) {
            return false;
        }

        String responseString = cidFromAd.getValue();
        // A response counts only when it is non-empty and contains the active key; with key
        // "adid", the string "adid=42" passes and "id=42" does not.
        return (!TextUtils.isEmpty(responseString)) && responseString.contains(activeCid.getKey());
    }


    @Nullable
    public RefStringConfigAdNetworksDetails getCid() {
        return activeCid;
    }

    public List<RefStringConfigAdNetworksDetails> getCidList() {
        return cidList;
    }


    public RefGenericConfigAdNetworksDetails getEpConfig() {
        return epConfig;
    }

    public List<RefStringConfigAdNetworksDetails> getIabAuctionIdList() {
        return iabAuctionIdList;
    }

    @Nullable
    public RefJsonConfigAdNetworksDetails getTagConfig() {
        return tagConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWvConfig() {
        return wvConfig;
    }

    public final void parseIabAuctionId() {
        JSONObject iabAuctionIdDetails = this.configJson.optJSONObject("iab_auction_id");

        if (iabAuctionIdDetails != null) {
            // Left unchanged (null at first) when the section is absent; parseIabAuctionIdList
            // falls back to this value, which is why parseAll runs this method first.
            iabAuctionId = gson.fromJson(iabAuctionIdDetails.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public void parseCidList() {

        // A new list is created on each call, so reparsing drops old entries; entries parsed
        // before a JSONException stay in the list.
        cidList = new ArrayList<>();

        JSONArray cidDetails = this.configJson.optJSONArray("cid");

        if (cidDetails != null) {
            try {
                for (int i = 0; i < cidDetails.length(); i++) {
                    JSONObject cidObject = cidDetails.getJSONObject(i);
                    cidList.add(gson.fromJson(cidObject.toString(), RefStringConfigAdNetworksDetails.class));
                }
            } catch (JSONException j) {
                SdkLogger.logException(j);
            }
        }
    }

    public void parseEp() {
        JSONObject epData = this.configJson.optJSONObject("ep");
        if (epData == null) {
            // An absent section yields an empty default object, so getEpConfig is not null after
            // parseEp has run.
            epConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            epConfig = gson.fromJson(epData.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseIabAuctionIdList() {
        iabAuctionIdList = new ArrayList<>();

        JSONArray iabIdDetails = this.configJson.optJSONArray("iab_auction_id_l");

        // Without an explicit list, the single iab_auction_id entry is used even when it is null;
        // a malformed element keeps the entries read so far and appends that single entry.
        if (iabIdDetails == null) {
            iabAuctionIdList.add(iabAuctionId);
        } else {
            try {
                for (int i = 0; i < iabIdDetails.length(); i++) {
                    JSONObject cidObject = iabIdDetails.getJSONObject(i);
                    iabAuctionIdList.add(gson.fromJson(cidObject.toString(), RefStringConfigAdNetworksDetails.class));
                }
            } catch (JSONException j) {
                iabAuctionIdList.add(iabAuctionId);
            }
        }
    }

    /**
     * Order matters here: parseIabAuctionId must come before parseIabAuctionIdList, which copies
     * iabAuctionId as its fallback.
     */
    public void parseAll() {
        parseCidList();
        parseWv();
        parseEp();
        parsePrebid();
        parseIabAuctionId();
        parseIabAuctionIdList();
    }

    public final void parsePrebid() {
        JSONObject prebidDataFull = this.configJson.optJSONObject("prebid");
        if (prebidDataFull != null) {
            prebidConfig = gson.fromJson(prebidDataFull.toString(), RemoteAdConfig.class);
        }
    }

    public void parseWv() {
        JSONObject webviewDetails = this.configJson.optJSONObject("wv");

        // Uses the same default rule as parseEp, so the @NonNull getWvConfig holds once parseWv
        // has run.
        if (webviewDetails == null) {
            wvConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            wvConfig = gson.fromJson(webviewDetails.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }
}
