/*
 * Turns one entry of an ad configuration JSON into four typed detail objects, which Gson maps from
 * the "cid", "tag", "urls" and "wv" sub-objects. The constructor selects the object under adTag
 * and then runs parseConfigs, which calls the four parse methods. Each parse method reads only
 * configJson and writes only its own field, so their order does not matter. A missing or
 * non-object section yields a default-constructed object, so after construction every getter has a
 * value to return.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.Strings;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

public abstract class AdConfigBase {
    /**
     * Built in a field initializer, which runs before the constructor body, so it is ready when
     * the constructor calls parseConfigs.
     */
    public final Gson gson = Strings.createGson();

    /**
     * Starts as an empty object so the parse methods can call optJSONObject without a null check
     * when no entry is selected.
     */
    public JSONObject configJson = new JSONObject();
    public RefStringConfigAdNetworksDetails cidConfig;
    public RefStringConfigAdNetworksDetails tagConfig;
    public RefGenericConfigAdNetworksDetails urlsConfig;
    public RefGenericConfigAdNetworksDetails wvConfig;


    public AdConfigBase(@Nullable JSONObject adConfig, String adTag) {
        if (adConfig != null && adConfig.optJSONObject(adTag) != null) {
            // configJson stays an empty object when adConfig is null or has no object adTag entry.
            this.configJson = adConfig.optJSONObject(adTag);
        }
        parseConfigs();
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getCidConfig() {
        return cidConfig;
    }

    @NonNull
    public RefStringConfigAdNetworksDetails getTagConfig() {
        return tagConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getUrlsConfig() {
        return urlsConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWvConfig() {
        return wvConfig;
    }

    /**
     * Final and public, so it can be called again after configJson is replaced to rebuild all four
     * fields.
     */
    public final void parseConfigs() {
        parseCid();
        parseTag();
        parseUrls();
        parseWv();
    }

    public final void parseCid() {
        JSONObject cid = this.configJson.optJSONObject("cid");
        if (cid == null) {
            this.cidConfig = new RefStringConfigAdNetworksDetails();
        } else {
            // A section whose fields do not match the target class makes Gson throw, and that
            // exception leaves the constructor uncaught.
            this.cidConfig = gson.fromJson(cid.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseTag() {
        JSONObject tag = this.configJson.optJSONObject("tag");
        if (tag == null) {
            this.tagConfig = new RefStringConfigAdNetworksDetails();
        } else {
            this.tagConfig = gson.fromJson(tag.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseUrls() {
        JSONObject urls = this.configJson.optJSONObject("urls");
        if (urls == null) {
            this.urlsConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            this.urlsConfig = gson.fromJson(urls.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseWv() {
        JSONObject wv = this.configJson.optJSONObject("wv");
        if (wv == null) {
            this.wvConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            this.wvConfig = gson.fromJson(wv.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

}
