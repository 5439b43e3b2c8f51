/*
 * Reads the "banner" section of a JSON config into four Gson-built models: data, wv (stored as
 * webViewConfig), fview and fno. The constructor passes the whole object and the "banner" key to
 * PlayerConfigHolder. It then switches its own json field to that section when the section is
 * present and calls parseAll, which fills every model. Each parser falls back to an empty model
 * when its key is absent, so the @NonNull getters hold after construction.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

import app.ads.Strings;

public class BannerConfig5 extends PlayerConfigHolder {

    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefGenericConfigAdNetworksDetails fviewConfig;
    public RefGenericConfigAdNetworksDetails fnoConfig;
    public RefJsonConfigAdNetworksDetails dataConfig;
    /**
     * This class uses its own Gson instance from Strings.createGson for every parse.
     */
    public final Gson gson = Strings.createGson();
    /**
     * Field initialisers run after super() returns, so json is already an empty object when the
     * constructor checks the input. When there is no banner section, every optJSONObject lookup
     * returns null and all four models end up empty.
     */
    public JSONObject json = new JSONObject();

    public BannerConfig5(JSONObject jsonObject) {
        super(jsonObject, "banner");
        if (jsonObject != null && jsonObject.optJSONObject("banner") != null) {
            json = jsonObject.optJSONObject("banner");
        }
        parseAll();
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getFviewConfig() {
        return fviewConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getFnoConfig() {
        return fnoConfig;
    }

    @NonNull
    public RefJsonConfigAdNetworksDetails getDataConfig() {
        return dataConfig;
    }

    @NonNull
    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    public final void parseData() {
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson == null) {
            dataConfig = new RefJsonConfigAdNetworksDetails();
            return;
        }
        dataConfig = gson.fromJson(dataJson.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    public final void parseFview() {
        JSONObject fviewJson = json.optJSONObject("fview");
        if (fviewJson == null) {
            fviewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        fviewConfig = gson.fromJson(fviewJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseFno() {
        JSONObject fnoJson = json.optJSONObject("fno");
        if (fnoJson == null) {
            fnoConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        fnoConfig = gson.fromJson(fnoJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseAll() {
        parseData();
        parseWebView();
        parseFno();
        parseFview();
    }

    public final void parseWebView() {
        JSONObject wvJson = json.optJSONObject("wv");
        if (wvJson == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        webViewConfig = gson.fromJson(wvJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }
}
