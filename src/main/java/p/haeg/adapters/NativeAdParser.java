/*
 * Turns Google Mobile Ads native ads into flat JSON. A NativeAd gives its text fields, its icon
 * URI and numbered image URIs, and a custom-format ad gives text and image per asset name. Any
 * other object gives null, while getJsonWithParams instead returns the holder's data when that
 * data is already a JSONObject.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdParser implements AdJsonProvider {
    @Override
    @Nullable
    public JSONObject getJson(@NonNull Object adObject) throws JSONException {
        if (adObject instanceof NativeAd) {
            return toJsonNativeAd((NativeAd) adObject);
        } else if (adObject instanceof NativeCustomFormatAd) {
            return toJsonCustomFormatAd((NativeCustomFormatAd) adObject);
        }
        return null;
    }

    public final JSONObject toJsonNativeAd(@NonNull NativeAd nativeAd) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put with a null value removes the key, so any field the ad lacks is simply
        // absent from the result.
        jsonObject.put("icon", nativeAd.getIcon() != null ? nativeAd.getIcon().getUri() : null);
        jsonObject.put("advertiser", nativeAd.getAdvertiser());
        jsonObject.put("body", nativeAd.getBody());
        jsonObject.put("callToActionText", nativeAd.getCallToAction());
        jsonObject.put("headline", nativeAd.getHeadline());
        jsonObject.put("price", nativeAd.getPrice());
        jsonObject.put("starRating", nativeAd.getStarRating());
        jsonObject.put("store", nativeAd.getStore());
        List<NativeAd.Image> nativeAdImages = nativeAd.getImages();
        if (nativeAdImages != null) {
            // Images are keyed by their index, so three images add the keys "0", "1" and "2"
            // beside the named fields.
            for (int imageCounter = 0; imageCounter < nativeAdImages.size(); imageCounter++) {
                jsonObject.put(String.valueOf(imageCounter), nativeAdImages.get(imageCounter).getUri());
            }
        }
        return jsonObject;
    }


    public final JSONObject toJsonCustomFormatAd(NativeCustomFormatAd customFormatAd) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        List<String> availableAssetNames = customFormatAd.getAvailableAssetNames();
        for (int i = 0; i < availableAssetNames.size(); i++) {
            // Each asset adds name_text, and adds name_image only when it has an image; an asset
            // "logo" with an image gives "logo_text" and "logo_image".
            jsonObject.put(availableAssetNames.get(i) + "_text", customFormatAd.getText(availableAssetNames.get(i)));
            NativeAd.Image image = customFormatAd.getImage(availableAssetNames.get(i));
            if (image != null) {
                jsonObject.put(availableAssetNames.get(i) + "_image", image.getUri());
            }
        }
        return jsonObject;
    }

    @Override
    @Nullable
    public AdEventListener2 getAdData() {
        return null;
    }

    @Override
    @Nullable
    public JSONObject getJsonWithParams(@NonNull Object adObject, AdHolder requestType) {
        // requestType must be non-null; data of any other type gives null.
        if (requestType.getData() instanceof JSONObject) {
            return (JSONObject) requestType.getData();
        }
        return null;
    }

}
