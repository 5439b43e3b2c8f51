/*
 * Turns one ad network's JSON config into typed detail objects. The constructor picks the
 * sub-object stored under the ad object name, then parseAll runs every parse method. Each of those
 * reads one key of that sub-object and deserializes it with Gson into its own public field. A
 * missing key, or a key whose value is not a JSON object, yields a freshly constructed empty
 * details object instead, so after construction every section field is non-null. The getters just
 * expose these fields, and each parse method reads this.json when called, so calling one again
 * after json is replaced refreshes only its own field.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;

import app.ads.Strings;

import org.json.JSONObject;

public abstract class AdNetworkConfig5 extends PlayerConfigHolder {

    /**
     * If the config is null or holds no object under adObjectName, json keeps its empty default
     * and every section falls back to an empty details object. Field initializers have already run
     * when this body executes, so that empty default is in place before the check.
     */
    public AdNetworkConfig5(@Nullable JSONObject jsonConfig, String adObjectName) {
        super(jsonConfig, adObjectName);
        if (jsonConfig != null && jsonConfig.optJSONObject(adObjectName) != null) {
            this.json = jsonConfig.optJSONObject(adObjectName);
        }
        // Runs from the constructor, so an override in a subclass executes before that subclass's
        // own field initializers.
        parseAll();
    }


    /**
     * Returns the section parsed from the "mapH" key, which is stored in adTypeConfig; the
     * "adType" key lives in adTypeConfigRef and is returned by getAdTypeConfig.
     */
    @NonNull
    public RefGenericConfigAdNetworksDetails getMapConfig() {

        return adTypeConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getAdTypeConfig() {

        return adTypeConfigRef;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getResIdConfig() {

        return resIdConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getCidConfig() {

        return cidConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getHtmlTagConfig() {

        return htmlTagConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getVastTagConfig() {

        return vastTagConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getVastTagEsConfig() {

        return vastTagEsConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getUnitIdConfig() {

        return unitIdConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getUnitTypeConfig() {

        return unitTypeConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWebViewConfig() {

        return webViewConfig;
    }

    /**
     * parseFullScreen assigns a value on every path, so after construction this returns a non-null
     * object.
     */
    @Nullable
    public RefStringConfigAdNetworksDetails getFullScreenConfig() {

        return fullScreenConfig;
    }

    /**
     * Reads the "cid" object, and the toString and fromJson round trip copies its fields into a
     * new details object; a field whose JSON type does not match makes Gson throw, and nothing
     * here catches it.
     */
    public final void parseCid() {
        JSONObject json = this.json.optJSONObject("cid");
        if (json == null) {
            this.cidConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        this.cidConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseUnitId() {
        JSONObject json = this.json.optJSONObject("unitId");
        if (json == null) {
            this.unitIdConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        this.unitIdConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    /**
     * Same pattern as the string sections but for the "wv" key, deserialized into the generic
     * details type.
     */
    public final void parseWebView() {
        JSONObject json = this.json.optJSONObject("wv");
        if (json == null) {
            this.webViewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        this.webViewConfig = gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseUnitType() {
        JSONObject json = this.json.optJSONObject("unitType");
        if (json == null) {
            this.unitTypeConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        this.unitTypeConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseAdType() {
        JSONObject json = this.json.optJSONObject("adType");
        if (json == null) {
            this.adTypeConfigRef = new RefStringConfigAdNetworksDetails();
            return;
        }
        this.adTypeConfigRef = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseResId() {
        JSONObject json = this.json.optJSONObject("resId");
        if (json == null) {
            this.resIdConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        this.resIdConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseTagHtmlView() {
        JSONObject json = this.json.optJSONObject("tagHtmlView");
        if (json == null) {
            this.htmlTagConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        this.htmlTagConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseTagVast() {
        JSONObject json = this.json.optJSONObject("tagVast");
        if (json == null) {
            this.vastTagConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        this.vastTagConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseTagVastEs() {
        JSONObject json = this.json.optJSONObject("tagVastEs");
        if (json == null) {
            this.vastTagEsConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        this.vastTagEsConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    /**
     * The "mapH" key feeds adTypeConfig, the generic-typed field, not adTypeConfigRef.
     */
    public final void parseMapH() {
        JSONObject json = this.json.optJSONObject("mapH");
        if (json == null) {
            this.adTypeConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        this.adTypeConfig = gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseFullScreen() {
        JSONObject json = this.json.optJSONObject("fs");
        if (json == null) {
            this.fullScreenConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        this.fullScreenConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
    }

    /**
     * Each step writes a different field and reads only json, so the order here does not change
     * the result.
     */
    public void parseAll() {

        parseWebView();
        parseUnitType();
        parseAdType();
        parseUnitId();
        parseFullScreen();
        parseTagHtmlView();
        parseTagVast();
        parseTagVastEs();
        parseCid();
        parseResId();
        parseMapH();
    }


    public RefStringConfigAdNetworksDetails adTypeConfigRef;

    public RefStringConfigAdNetworksDetails resIdConfig;
    public RefStringConfigAdNetworksDetails cidConfig;
    public RefStringConfigAdNetworksDetails htmlTagConfig;
    public RefStringConfigAdNetworksDetails vastTagConfig;
    public RefStringConfigAdNetworksDetails vastTagEsConfig;

    /**
     * Despite its name, this holds the "mapH" section, not the "adType" one.
     */
    public RefGenericConfigAdNetworksDetails adTypeConfig;

    public RefStringConfigAdNetworksDetails unitIdConfig;
    public RefStringConfigAdNetworksDetails unitTypeConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefStringConfigAdNetworksDetails fullScreenConfig;
    /**
     * Shared by all parse methods and built once per instance.
     */
    public final Gson gson = Strings.createGson();
    /**
     * Empty default that lets every parse method run without a null check when no matching config
     * object was supplied; the constructor replaces it when one exists.
     */
    public JSONObject json = new JSONObject();


}
