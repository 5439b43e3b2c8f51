/*
 * Builds analytics values. sendEvent passes a key and value to TaskExecutor as a TaskRunner, and
 * replaceUrlPlaceholders fills {token} slots in a URL template with URL-encoded device data. The
 * identity tokens are filled only when PrivacyConsent reports that no privacy flow is needed. They
 * come from getUuidParam and encodeGaid, and each of these returns either the URL-encoded id or an
 * MD5 of that encoded id. Every method pairs MethodRecorder.i with MethodRecorder.o, using the
 * same number on each return path.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import app.util4.Logger2;
import app.util4.TaskExecutor;
import logging.LogHelper;
import app.dispatch.TaskRunner;
import app.util.ImageUtil;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;

public abstract class AnalysisUtils {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        new HashMap<>();
    }

    public static void sendEvent(String key, String value) {
        MethodRecorder.i(9755);
        TaskExecutor.execute(new TaskRunner(key, 15, value, false));
        MethodRecorder.o(9755);
    }

    public static String replaceUrlPlaceholders(Context context, String str, boolean encrypt) {
        MethodRecorder.i(9760);
        // A null context or an empty template is returned unchanged, and no placeholder is
        // touched.
        if (context != null && !TextUtils.isEmpty(str)) {
            try {
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    // str is reassigned after each replace, so if a later encode throws, the catch
                    // returns a partly filled template; for example, a failure on {carrier} leaves
                    // {NetType} unreplaced.
                    str = str.replace("{uuid}", getUuidParam(context, encrypt));
                    // The template passed to encodeGaid already has {uuid} filled in; encodeGaid
                    // only searches it for a URL prefix that forces hashing.
                    str = str.replace("{GAID}", PrivacyConsent.isPersonalizedServiceAllowed(context) ? encodeGaid(context, str, encrypt) : "00000000000000000000000000000000");
                }
                // URLEncoder encodes spaces as '+', so a brand of "My Brand" is inserted as
                // "My+Brand".
                str = str.replace("{DeviceBrand}", URLEncoder.encode(Build.BRAND, "UTF-8"));
                str = str.replace("{DeviceModel}", URLEncoder.encode(Build.MODEL, "UTF-8"));
                str = str.replace("{ua}", URLEncoder.encode(System.getProperty("http.agent"), "UTF-8"));
                str = str.replace("{carrier}", URLEncoder.encode(ImageUtil.getSimOperatorName(context), "UTF-8"));
                str = str.replace("{NetType}", URLEncoder.encode(app.utils.CommonUtils.getNetworkType(context), "UTF-8"));
                MethodRecorder.o(9760);
                return str;
            } catch (Exception e) {
                e.printStackTrace();
                MethodRecorder.o(9760);
                return str;
            }
        }
        MethodRecorder.o(9760);
        return str;
    }

    public static String encodeGaid(Context context, String str, boolean encrypt) throws UnsupportedEncodingException {
        MethodRecorder.i(9761);
        String advertisingId = CommonUtils.getAdvertisingId(context);
        LogHelper.debugConcat("Original GAID: ", advertisingId, "Analysis");
        // Hashing happens when the caller asks for it, or when the template contains the given URL
        // prefix even if encrypt is false.
        if (encrypt || str.contains("https://app.adjust.")) {
            // The id is URL-encoded before hashing, so the MD5 is taken over the encoded form, not
            // the raw id.
            String md5Hex = com.xiaomi.utils.MD5Util.md5(URLEncoder.encode(advertisingId, "UTF-8"));
            Logger2.debug("Analysis", "Encrypted GAID: " + md5Hex);
            MethodRecorder.o(9761);
            return md5Hex;
        }
        String encode = URLEncoder.encode(advertisingId, "UTF-8");
        Logger2.debug("Analysis", "URL Encoded GAID: " + encode);
        MethodRecorder.o(9761);
        return encode;
    }

    public static String getUuidParam(Context context, boolean encrypt) throws UnsupportedEncodingException {
        MethodRecorder.i(9762);
        // The UUID is read through the EncryptUtils singleton, which is created with the
        // application context on first use.
        String uuid = EncryptUtils.getInstance(context).getUuid();
        LogHelper.debugConcat("Original UUID: ", uuid, "Analysis");
        if (encrypt) {
            String md5Hex = com.xiaomi.utils.MD5Util.md5(URLEncoder.encode(uuid, "UTF-8"));
            Logger2.debug("Analysis", "Encrypted UUID: " + md5Hex);
            MethodRecorder.o(9762);
            return md5Hex;
        }
        String encode = URLEncoder.encode(uuid, "UTF-8");
        Logger2.debug("Analysis", "URL Encoded UUID: " + encode);
        MethodRecorder.o(9762);
        return encode;
    }
}
