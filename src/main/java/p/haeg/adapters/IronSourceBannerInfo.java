/*
 * Holds the bid data of one banner ad. setAdRef() fetches a JSON string from the ad object, using
 * a key built from the adapter's key pattern and the ad unit id. It URL-decodes that string's
 * "adMarkup" field and keeps the first bid of the seat bid and its creative id. load() clears
 * these values so the next setAdRef() fetches again, and clear() only reloads the adapter from
 * AdapterManager. getSdkName() returns the creative id, or an empty string until one is found.
 */
package p.haeg.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class IronSourceBannerInfo extends BaseAdAdapter3<Object> {

    public final String adUnitId;
    public String adMarkup = null;

    public String creativeId = null;
    public JSONObject adObject;
    public IronSourceBannerAdapter2 networkAdapter;

    public final AdSdk adSdk;
    public final AdFormat adFormat;


    public IronSourceBannerInfo(IronSourceBannerAdapter2 networkAdapter,AdSdk adSdk,AdFormat adFormat, String adUnitId) {
        this.networkAdapter = networkAdapter;
        this.adSdk = adSdk;
        this.adFormat = adFormat;
        this.adUnitId = adUnitId;
    }

    @Override
    public void setAdRef(@NonNull WeakReference<Object> weakReference) {
        try {
            // Fetches only while no bid is stored. Once one is found, later calls do nothing until
            // load() clears adObject.
            if (adObject == null) {
                String key = networkAdapter.getAdKeys().getKey();
                // The adapter's key is a format pattern that is filled in with the ad unit id.
                key = String.format(key, adUnitId);
                AdapterWrapper<String> adObjectValue = AdMarkupFetcher.fetch(AdObjectType.IRONSOURCE_BANNER_OBJECT, weakReference.get(), key, 28);
                if (null != adObjectValue) {
                    // The raw fetched string is kept even if no bid is found in it later.
                    adMarkup = adObjectValue.getValue();
                    JSONObject adMarkupJson = new JSONObject(adObjectValue.getValue());
                    String adMarkupRaw = adMarkupJson.optString("adMarkup");
                    adMarkupRaw = URLDecoder.decode(adMarkupRaw, "utf-8");
                    if (!TextUtils.isEmpty(adMarkupRaw)) {
                        JSONObject adObjectJson = new JSONObject(adMarkupRaw);
                        // The seat bid comes as an array of seats, of which the first is read, or as one object.
                        JSONArray seatBids = adObjectJson.optJSONArray("seatbid");
                        JSONObject seatBid = seatBids != null ? seatBids.optJSONObject(0) : adObjectJson.optJSONObject("seatbid");
                        if (seatBid != null && seatBid.has("bid")){
                            JSONArray bidArray = seatBid.getJSONArray("bid");
                            // With an empty bid array adObject stays null, so the next setAdRef()
                            // tries again.
                            if (bidArray.length() > 0) {
                                adObject = bidArray.getJSONObject(0);
                                // "creativeId" is used when present, otherwise "crid". optString
                                // gives an empty string when that key is also missing.
                                creativeId = (adObject.has("creativeId")) ? adObject.optString("creativeId") : adObject.optString("crid");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Fields set before the failure stay set. For example, adMarkup may hold a string that
            // failed to parse.
            SdkLogger.logException(e);
        }
    }

    @Override
    public void clear() {
        loadAdapter();
    }

    @NonNull
    @Override
    public String getSdkName() {
        return creativeId != null ? creativeId : "";
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public void load() {
    // Clears all three values, so the next setAdRef() fetches again.
    adObject=null;
    adMarkup=null;
    creativeId=null;
    }

    public final void loadAdapter() {
        networkAdapter=(IronSourceBannerAdapter2)  AdapterManager.defaultInstance().getAdapter(AdSdk.IRONSOURCE, AdFormat.BANNER);

    }


}
