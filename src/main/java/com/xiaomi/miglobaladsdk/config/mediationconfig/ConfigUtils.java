/*
 * Builds request payloads from configs cached in MediationConfigCache. One method returns the
 * cached config objects as a JSON array; the other returns each requested type paired with the md5
 * of its cached content.
 */
package com.xiaomi.miglobaladsdk.config.mediationconfig;

import android.content.Context;
import android.text.TextUtils;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtils {

    /***
     * 获取抓取配置
     */
    public static String getLocalConfig(Context context, String[] adConfigTypes) {
        MediationConfigCache configCache = MediationConfigCache.getInstance(context);
        try {
            JSONArray jsonArray = new JSONArray();
            for(int i=0;i<adConfigTypes.length;i++) {
                // The cache key is the package name followed by the type, while the empty-return
                // counter below is keyed by the bare type.
                String cache = configCache.getCache( context.getPackageName() + adConfigTypes[i]);
                if( TextUtils.isEmpty( cache ) ) {
                    // A type with no cached content adds nothing to the array; instead its
                    // empty-return counter goes up by one.
                    configCache.saveReturnEmpty( adConfigTypes[i] );
                }else {
                    JSONObject jsonObject = new JSONObject( cache );
                    jsonArray.put(jsonObject);
                }
            }
            // Returns null when no type had content, e.g. on a first run with an empty cache.
            if(jsonArray.length()==0) return null;
            return jsonArray.toString();
        }catch (JSONException e) {
            Logger2.error( "ConfigUtils","getCloudConfig",e );
        }
        return null;
    }

    public static String getLocalConfigCFS(Context context, String[] adConfigTypes) {
        MediationConfigCache configCache = MediationConfigCache.getInstance(context);
        List<Config> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray();
            for(int i=0;i<adConfigTypes.length;i++) {
                String cache = configCache.getCache( context.getPackageName() + adConfigTypes[i]);
                // md5 stays empty when the cache is empty or lacks an "app" object, so every
                // requested type still gets an entry.
                String md5 = "";
                if( !TextUtils.isEmpty( cache ) ) {
                    JSONObject jsonObject = new JSONObject( cache );
                    JSONObject appJsonObj = jsonObject.optJSONObject("app");
                    if(appJsonObj != null) {
                        md5 = appJsonObj.optString("cfmd5");
                    }
                }
                list.add(new Config(adConfigTypes[i],md5));
            }
            // List.toString joins the entries inside brackets with ", ", e.g.
            // [{"cfmd5":"","ct":"a"}, {"cfmd5":"m","ct":"b"}].
            return list.toString();
        }catch (JSONException e) {
            Logger2.error( "ConfigUtils","getCloudConfigCFS",e );
        }
        // Reached only after a parse failure; the caller gets an empty string, not null.
        return "";
    }
}
