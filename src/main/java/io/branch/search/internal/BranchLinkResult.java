/*
 * Link search result that adds a type, title, score, JSON data, subtitle, deep link and web URL on
 * top of the parent's fields. Here it is built only from a parcel. It writes its own fields after
 * the parent's, in the exact order the parcel constructor reads them back.
 */
package io.branch.search.internal;

import android.os.Parcel;
import android.os.Parcelable;

import io.branch.search.internal.analytics.AnalyticsLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchLinkResult extends SearchEntity {

    public String type;
    public String title;
    public float score;
    public JSONObject data;
    public String subtitle;
    public String deepLink;
    public String webUrl;

    public BranchLinkResult(Parcel in) {
        super(in);
        type = in.readString();
        title = in.readString();
        score = in.readFloat();
        // If the stored data text is not valid JSON, the error is logged, data becomes an empty
        // object, and reading continues with the next field.
        try {
            data = new JSONObject(in.readString());
        }
        catch (JSONException e) {
            AnalyticsLogger.logError("BranchLinkResult.constructor", e);
            data = new JSONObject();
        }
        subtitle = in.readString();
        deepLink = in.readString();
        webUrl = in.readString();
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getTitle() {
        return title;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeFloat(score);
        // Data is written as JSON text, which the parcel constructor parses back into an object.
        dest.writeString(data.toString());
        dest.writeString(subtitle);
        dest.writeString(deepLink);
        dest.writeString(webUrl);
    }

    public static final Parcelable.Creator<BranchLinkResult> CREATOR =
            new Parcelable.Creator<BranchLinkResult>() {
                public BranchLinkResult createFromParcel(Parcel in) {
                    return new BranchLinkResult(in);
                }

                public BranchLinkResult[] newArray(int size) {
                    return new BranchLinkResult[size];
                }
            };
}
