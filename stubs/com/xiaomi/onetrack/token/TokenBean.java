// Stand-in for the OneTrack analytics SDK's upload token, written from its callers: the token-server
// answer parsed from JSON (code, access_token, expires_in), with the local time it was first parsed,
// which is written back into the JSON so a copy read again from the project table keeps its age.
package com.xiaomi.onetrack.token;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenBean {

    private static final String KEY_CODE = "code";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_LOCAL_TIME = "local_time";

    public int code;
    public String accessToken;
    /** Lifetime in seconds. */
    public int expiresIn;
    /** When the token was first parsed here, in milliseconds. */
    public long localTime;
    /** The JSON the token was parsed from, with local_time added. */
    public String json;
    /** Set by an upload that the server refused for this token. */
    public boolean expired;

    /** Returns null for an empty or malformed answer. */
    public static TokenBean parse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(response);
            TokenBean bean = new TokenBean();
            bean.code = obj.optInt(KEY_CODE, -1);
            bean.accessToken = obj.optString(KEY_ACCESS_TOKEN, "");
            bean.expiresIn = obj.optInt(KEY_EXPIRES_IN, 0);
            if (!obj.has(KEY_LOCAL_TIME)) {
                obj.put(KEY_LOCAL_TIME, System.currentTimeMillis());
            }
            bean.localTime = obj.optLong(KEY_LOCAL_TIME, 0);
            bean.json = obj.toString();
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }
}
