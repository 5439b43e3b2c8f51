/*
 * Builds one OkHttp request in the constructor and hands out Calls for it. Device properties from
 * the given map, the CONFIGS name list and a timestamp go into a JSON object. ImageUtil.aesEncrypt
 * encrypts that JSON with a newly generated 16-character key, and the result becomes the "c"
 * header. getEncryptKey turns the same key into the "t" header, and the timestamp is also added to
 * the URL query. Any failure on the way leaves request null, and getCall then returns null instead
 * of a Call.
 */
package com.mi.selletec.ui.ApiClients;

import androidx.annotation.Nullable;

import com.mi.selletec.ui.R;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.KeyGenerator;

import app.util.ImageUtil;

import com.xiaomi.utils.Commons;

import encrypt.EncryptUtils;

import selletec.core.SharedState;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import util.AppLog;

public class ServerConfigApi {
    private static final String REGION = "r";
    private static final String SERVER_CODE = "server_code";
    private static final String TIMESTAMP = "timestamp";
    private static final String VERSION_CODE = "version_code";
    private static final String V_SERVER_CODE = "1";
    /**
     * Comma-separated config names, sent as a single string under "configs" inside the encrypted
     * JSON.
     */
    private static final String CONFIGS = "finder_force_server_config,finder_switch,finder_branch_guide_count,finder_branch_guide_interval,finder_branch_guide_cycle,finder_home_support,finder_home_version_black,finder_home_alive_service";

    private static final String TAG = "ServerConfigApi";

    /**
     * Built once by the constructor and left null whenever a step failed, which getCall checks
     * for.
     */
    private final Request request;

    public ServerConfigApi(Map<String, String> properties) {
        String encryptParams = null;
        String key = null;
        JSONObject jsonObject = new JSONObject();
        long timestamp = -1;
        try {
            jsonObject.put("model", properties.get("model"));
            jsonObject.put("device", properties.get("device"));
            jsonObject.put("product", properties.get("product"));
            jsonObject.put("miui_region", properties.get("miui_region"));
            jsonObject.put("language", properties.get("language"));
            jsonObject.put("launcher_pkg", properties.get("launcher_pkg"));
            jsonObject.put("os_version", properties.get("os_version"));
            jsonObject.put("finder_code", properties.get("finder_code"));
            jsonObject.put("version", properties.get("version"));
            jsonObject.put("pkg", properties.get("pkg"));
            jsonObject.put("finderui", properties.get("finderui"));
            jsonObject.put("finder_config", properties.get("finder_config"));
            jsonObject.put("finder_switch", properties.get("finder_switch"));
            jsonObject.put("configs", CONFIGS);
            // Read once so that the JSON field, the encryption IV and the timestamp query
            // parameter all carry the same value.
            timestamp = System.currentTimeMillis();
            jsonObject.put(TIMESTAMP, timestamp);
            String _key;
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(128, new SecureRandom());
                // Commons.toHexString turns the 16 encoded key bytes into a string, which is cut
                // to its first 16 characters, the same length as the IV.
                _key = Commons.toHexString(generator.generateKey().getEncoded()).substring(0, 16);
            } catch (NoSuchAlgorithmException e) {
                AppLog.e("EncryptUtils", e);
                // fixed fallback key when AES is unavailable
                _key = "FALLBACK_KEY_16B";
            }
            // This runs only after _key is settled, because the same 16 characters feed both this
            // header value and the encryption below.
            key = getEncryptKey(_key);
            // The IV is the millisecond timestamp with "000" appended, e.g. 1234567890123 becomes
            // "1234567890123000", which is 16 characters.
            encryptParams = ImageUtil.aesEncrypt(jsonObject.toString(), _key, String.valueOf(timestamp));
        } catch (JSONException e) {
            AppLog.e(TAG, "Assemble JSONObject failed. ", e);
        }

        // encryptParams is still null if a JSONException stopped the block above, so returning
        // here keeps request null.
        if (encryptParams == null) {
            AppLog.w(TAG, "encrypt params error!");
            request = null;
            return;
        }

        // getEncryptKey returns null on any exception, and that also ends construction without a
        // request.
        if(key == null) {
            AppLog.w(TAG, "generate key error!");
            request = null;
            return;
        }

        HttpUrl url = null;
        try {
            url = HttpUrl.get("https://api.settings-server.example/_setting/selleTec/switch");
        } catch (IllegalArgumentException e) {
            // an unparsable URL leaves url null
        }

        if(url == null) {
            AppLog.w(TAG, "url parse error!");
            request = null;
            return;
        }


        // Adds version_code (the finder_code property), server_code "1", the shared timestamp and
        // r (the miui_region property) to the base URL.
        HttpUrl.Builder builder = url.newBuilder();
        builder.addQueryParameter(VERSION_CODE, properties.get("finder_code"));
        builder.addQueryParameter(SERVER_CODE, V_SERVER_CODE);
        builder.addQueryParameter(TIMESTAMP, String.valueOf(timestamp));
        builder.addQueryParameter(REGION, properties.get("miui_region"));
        builder.build();

        RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonObject.toString());
        Request.Builder requestBuilder = new Request.Builder();
        // The URL is the query builder's string form. No body or method is set on this builder, so
        // OkHttp sends a GET and the payload travels only in the "c" header.
        requestBuilder.url(builder.toString());
        requestBuilder.addHeader("content-type", "application/json; charset=utf-8");
        requestBuilder.addHeader("t", key);
        requestBuilder.addHeader("c", encryptParams);
        this.request = requestBuilder.build();
    }



    @Nullable
    public Call getCall() {
        if (request == null) {
            return null;
        }
        return HttpClient.getClient().newCall(request);
    }

    /**
     * Joins the entries as key=value pairs separated by "&", in the map's iteration order and
     * without encoding. For example, {a=1, b=2} gives "a=1&b=2", and an empty map gives an empty
     * string.
     */
    private String getAppendUrl(Map<String, String> map) {
        StringBuilder url = new StringBuilder();
        for (Object obj: map.entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            if(url.length() != 0) {
                url.append("&");
            }
            url.append(entry.getKey())
                    .append("=").append(entry.getValue());
        }
        final String tag = "ServerConfigApi";

        AppLog.i(tag, String.class.getTypeName());
        return url.toString();
    }

    /**
     * Passes the public_key_finder_ui_api string resource, read through the shared app context,
     * and the 16-character key to EncryptUtils.decrypt. Any exception is logged and turned into
     * null.
     */
    private String getEncryptKey(String key) {
        try {
            return EncryptUtils.decrypt(SharedState.state.getContext().getString(R.string.public_key_finder_ui_api), key);
        } catch (Exception e) {
            AppLog.e(TAG, e);
            return null;
        }
    }


}
