/*
 * Parses one SDK's section of a configuration JSON into typed per-network settings. The
 * constructor hands the whole object to PlayerConfigHolder, narrows jsonRoot to the entry named by
 * sdkName, then runs parseAllConfigs. That call fills the raw, core, h_tag, prebid and mbd fields
 * through Gson by converting each sub-object to JSON text and back. The getters return those
 * fields, and player configs come from the inherited lookup.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.Strings;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public abstract class AdNetworkConfig7 extends PlayerConfigHolder implements PlayerConfigProvider {
    public final Gson gson = Strings.createGson();
    /**
     * Starts empty, so when sdkObject is null or lacks the sdkName key every section lookup misses
     * and the default objects are used.
     */
    public JSONObject jsonRoot = new JSONObject();
    public RefJsonConfigAdNetworksDetails rawConfig;
    public RefJsonConfigAdNetworksDetails coreConfig;
    public RefStringConfigAdNetworksDetails htagConfig;
    public RemoteAdConfig prebidConfig;
    public RefGenericConfigAdNetworksDetails mbdConfig;

    public AdNetworkConfig7(@Nullable JSONObject sdkObject, String sdkName) {
        super(sdkObject, sdkName);
        // For example, with sdkName "x" jsonRoot becomes the object under key "x", and every later
        // section lookup is relative to it.
        if (sdkObject != null && sdkObject.has(sdkName)) {
            jsonRoot = sdkObject.optJSONObject(sdkName);
        }
        // Runs inside the constructor, so raw, core, htag and mbd are all non-null once
        // construction returns, either parsed or freshly created.
        parseAllConfigs();
    }

    private void parseHtagConfig() {
        JSONObject htagObject = jsonRoot.optJSONObject("h_tag");
        if (htagObject == null) {
            htagConfig = new RefStringConfigAdNetworksDetails();
        } else {
            htagConfig = gson.fromJson(htagObject.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }


    @NonNull
    @Override
    public RefPlayerConfigBase getPlayerConfig(@NotNull AdDataType adDataType, @NotNull PlayerConfigOwner configSrc) {
        // Delegates to findPlayerConfig inherited from PlayerConfigHolder; this class adds no
        // lookup of its own.
        return findPlayerConfig(adDataType, configSrc);
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getCoreConfig() {
        return coreConfig;
    }

    public RefGenericConfigAdNetworksDetails getMbdConfig() {
        return mbdConfig;
    }

    @NonNull
    @Override
    public RemoteAdConfig getConfigOwner() {
        return this.prebidConfig;
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getRawConfig() {
        return rawConfig;
    }

    public RefStringConfigAdNetworksDetails getHtagConfig() {
        return htagConfig;
    }

    public final void parseCoreConfig() {
        JSONObject coreObject = jsonRoot.optJSONObject("core");
        if (coreObject == null) {
            coreConfig = new RefJsonConfigAdNetworksDetails();
        } else {
            coreConfig = gson.fromJson(coreObject.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }

    public void parseMbdConfig() {
        JSONObject mbdObject = jsonRoot.optJSONObject("mbd");
        if (mbdObject == null) {
            mbdConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            mbdConfig = gson.fromJson(mbdObject.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    /**
     * Each section is read independently from jsonRoot, so the order does not change the results.
     * A section whose shape does not match its class makes Gson throw, and the sections after it
     * are then not parsed.
     */
    public void parseAllConfigs() {
        parseRawConfig();
        parseCoreConfig();
        parseHtagConfig();
        parsePrebidConfig();
        parseMbdConfig();
    }

    public final void parsePrebidConfig() {
        // Unlike the other sections, a missing or non-object "prebid" entry leaves prebidConfig
        // unchanged, which means null after construction.
        JSONObject prebidObject = jsonRoot.optJSONObject("prebid");
        if (prebidObject != null) {
            prebidConfig = gson.fromJson(prebidObject.toString(), RemoteAdConfig.class);
        }
    }

    public final void parseRawConfig() {
        JSONObject rawObject = jsonRoot.optJSONObject("raw");
        if (rawObject == null) {
            rawConfig = new RefJsonConfigAdNetworksDetails();
        } else {
            rawConfig = gson.fromJson(rawObject.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }

}
