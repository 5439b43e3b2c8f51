/*
 * Builds JSON request bodies and signed URLs from device, locale, app and stored-preference data,
 * and encrypts request bodies with AES. Stored values come from MultiHolder: the "Personalized"
 * flag decides whether any advertising ID is sent. getParamByJsonString and getParamByStatistics
 * read that ID from the stored "GAID" string, not from getGaid. getParamByJsonString wraps
 * getParamByJsonObject and returns its text, and signUrl appends every parameter plus an MD5
 * signature over the sorted parameters. encryptBody, getGaid and the two JSON builders catch every
 * Throwable, log it and return null or the object built so far; signUrl does not catch.
 */
package app.ai;

import app.util4.Logger2;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.ads.Strings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import app.support2.MultiHolder;
import app.util.AppUtils;

/**
 * params utils
 */
public abstract class RequestParamUtils {

    /**
     * Encrypts str2 with AES-CBC and PKCS5 padding under a fixed 16-byte key, uses str to build
     * the IV, and returns single-line Base64 text, or null on any failure.
     */
    public static String encryptBody(String str, String str2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE. The IV is str's bytes followed by "000". AES needs a
            // 16-byte IV, so str must encode to exactly 13 bytes, such as a 13-digit string;
            // otherwise init throws and the method returns null.
            cipher.init(1, secretKeySpec, new IvParameterSpec((str + "000").getBytes()));
            byte[] bytes = str2.getBytes();
            byte[] doFinal = cipher.doFinal(bytes);
            // Base64 flag 0 (DEFAULT) breaks the output every 76 characters, and stripping the
            // newlines keeps the value on one line.
            return Base64.encodeToString(doFinal, 0).replace("\n", "");
        } catch (Throwable th) {
            Strings.logError(new StringBuilder("encryptionBody: "), th, "Exception");
            return null;
        }
    }

    /**
     * Returns the advertising ID only when ad tracking is not limited and the stored
     * "Personalized" flag is true; otherwise, or on any error, it returns null.
     */
    public static String getGaid(Context context) {
        try {
            boolean limitAdTrackingEnabled;
            try {
                // If the limit flag cannot be read, it is treated as not limited, so the ID can
                // still be returned.
                limitAdTrackingEnabled = AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled();
            } catch (Throwable th) {
                Log.e("Exception", "isLimitAdTrackingEnabled: " + th.getMessage());
                limitAdTrackingEnabled = false;
            }
            if (!limitAdTrackingEnabled && MultiHolder.getInstance(context).getBoolean3("Personalized")) {
                // Fetches the ID info a second time. Both lookups are blocking Play services calls
                // that throw on the main thread, which here ends in null.
                return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            }
            return null;
        } catch (Throwable th2) {
            Strings.logError(new StringBuilder("getGaid: "), th2, "Exception");
            return null;
        }
    }

    public static String getParamByJsonString(Context context, int i, String str) {
        // The argument order differs from getParamByJsonObject: str is put under fcmToken, and the
        // advertising ID comes from the stored "GAID" string.
        JSONObject paramByJsonObject = getParamByJsonObject(context, str, i, MultiHolder.getInstance(context).getString4("GAID"));
        Logger2.log("Param : " + paramByJsonObject);
        return paramByJsonObject.toString();
    }

    /**
     * Builds appInfo, deviceInfo, systemInfo and userInfo sub-objects and attaches them only after
     * all are filled, so a throw before that point returns an empty object.
     */
    public static JSONObject getParamByJsonObject(Context context, String str, int i, String str2) {
        JSONObject jSONObject = new JSONObject();
        try {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("fcmToken", str);
            // gaid is added only when it is non-empty and the stored "Personalized" flag is true,
            // so a stored ID is withheld when personalization is off.
            if (!TextUtils.isEmpty(str2) && MultiHolder.getInstance(context).getBoolean3("Personalized")) {
                jSONObject2.put("gaid", str2);
            }
            jSONObject2.put("language", Locale.getDefault().getLanguage());
            jSONObject2.put("region", com.fasterxml.jackson.annotation.PushAndAttestationHelpers.getRegion());
            // The Locale object itself is stored, and org.json serializes it through toString, for
            // example "en_US".
            jSONObject2.put("locale", Locale.getDefault());
            // A type of 0 means the payload has no type key at all.
            if (i != 0) {
                jSONObject2.put("type", i);
            }
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("androidVersion", Build.VERSION.RELEASE);
            JSONObject jSONObject4 = new JSONObject();
            jSONObject4.put("brand", Build.BRAND);
            jSONObject4.put("device", Build.DEVICE);
            jSONObject4.put("pep", AppUtils.isTier3Device());
            JSONObject jSONObject5 = new JSONObject();
            jSONObject5.put("pkg", context.getPackageName());
            jSONObject5.put("appId", MultiHolder.getInstance(context).getStringOrEmpty("projectAppId"));
            // Stays null when the package lookup fails; org.json's put with a null value removes
            // the key, so versionName is then absent.
            String str3 = null;
            try {
                str3 = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Throwable th) {
                Log.e("Exception", "getVersionName: " + th.getMessage());
            }
            jSONObject5.put("versionName", str3);
            jSONObject5.put("versionCode", com.fasterxml.jackson.annotation.PushAndAttestationHelpers.getVersionCode(context));
            jSONObject.put("appInfo", jSONObject5);
            jSONObject.put("deviceInfo", jSONObject4);
            jSONObject.put("systemInfo", jSONObject3);
            jSONObject.put("userInfo", jSONObject2);
        } catch (Throwable th2) {
            Strings.logError(new StringBuilder("getParamByJsonObject: "), th2, "Exception");
        }
        return jSONObject;
    }

    /**
     * Builds a flat status record. den is added only when there is a context, a non-empty stored
     * "GAID" and Personalized set to true.
     */
    public static JSONObject getParamByStatistics(Context context, String str, String str2, String str3) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("pushId", str);
            jSONObject.put("status", str2);
            jSONObject.put("clusterId", str3);
            if (context != null) {
                String string4 = MultiHolder.getInstance(context).getString4("GAID");
                Logger2.log("getParamByStatistics current identity== " + string4);
                if (!TextUtils.isEmpty(string4) && MultiHolder.getInstance(context).getBoolean3("Personalized")) {
                    jSONObject.put("den", string4);
                }
            }
            jSONObject.put("SDKVersion", "101200000");
            // PkgVersion is the stored projectVersionCode int (0 if unset), or an empty string
            // when context is null, so its JSON type varies.
            jSONObject.put("PkgVersion", context == null ? "" : Integer.valueOf(MultiHolder.getInstance(context).preferences.getInt("projectVersionCode", 0)));
        } catch (Throwable th) {
            Strings.logError(new StringBuilder("getParamByStatistics: "), th, "Exception");
        }
        return jSONObject;
    }

    /**
     * Returns str with every map entry as a query parameter, plus sign: the lowercase hex MD5 of
     * "k1=v1&k2=v2&...&key=" and a fixed key, with keys in natural String order. Keys and values
     * must be Strings or the casts throw, and a null value is signed as the text "null". An empty
     * map still signs the key entry alone.
     */
    public static String signUrl(String str, HashMap hashMap) {
        TreeSet treeSet = new TreeSet(hashMap.keySet());
        StringBuilder sb2 = new StringBuilder();
        Iterator it = treeSet.iterator();
        while (it.hasNext()) {
            String str2 = (String) it.next();
            sb2.append(str2);
            sb2.append("=");
            sb2.append((String) hashMap.get(str2));
            sb2.append("&");
        }
        sb2.append("key=SIGN_KEY_PLACEHOLDER");
        String signSource = sb2.toString();
        // MD5 of the sorted parameters plus key, as lowercase hex; stays null if MD5 is unavailable
        String encryptMd5 = null;
        if (signSource != null) {
            byte[] bytes = signSource.getBytes();
            if (bytes != null && bytes.length != 0) {
                MessageDigest messageDigest;
                try {
                    messageDigest = MessageDigest.getInstance("MD5");
                } catch (Exception unused) {
                    messageDigest = null;
                }
                if (messageDigest != null) {
                    StringBuilder sb = new StringBuilder();
                    messageDigest.update(bytes, 0, bytes.length);
                    for (byte b : messageDigest.digest()) {
                        // b & 127 drops the sign bit and adding 128 restores it, giving the
                        // unsigned value 0-255. Byte -1 gives 127+128=255, or "ff", and byte 5
                        // gives 5, padded to "05" so each byte is two hex digits.
                        int i = b & Byte.MAX_VALUE;
                        if (b < 0) {
                            i += 128;
                        }
                        sb.append(i < 16 ? "0" : "");
                        sb.append(Integer.toHexString(i).toLowerCase());
                    }
                    encryptMd5 = sb.toString();
                }
            }
        }
        Uri.Builder buildUpon = Uri.parse(str).buildUpon();
        // Query parameters follow HashMap iteration order, not the sorted order used for signing,
        // and sign is appended last.
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            buildUpon.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
        }
        buildUpon.appendQueryParameter("sign", encryptMd5);
        return buildUpon.build().toString();
    }
}
