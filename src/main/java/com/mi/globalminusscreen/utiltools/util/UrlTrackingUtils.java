/*
 * Fills tracking URL templates with device values and submits reports in the background.
 * replacePlaceholders swaps each known {name} token for a UTF-8 URL-encoded value. It takes the
 * uuid and advertising id from getEncodedUuid and getEncodedGaid, which can MD5-hash the encoded
 * id.
 */
package com.mi.globalminusscreen.utiltools.util;

import app.util4.TaskExecutor;
import app.util.ImageUtil;
import app.util4.Logger2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.xiaomi.utils.MD5Util;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class UrlTrackingUtils {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Hashing applies when encrypt is true or the URL contains the fixed prefix checked below; a
     * null advertising id makes URLEncoder.encode throw.
     */
    public static String getEncodedGaid(Context context, String url, boolean encrypt) throws UnsupportedEncodingException {
        MethodRecorder.i(15823);
        String mGAID = CommonUtils.getAdvertisingId(context);
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.t("Original GAID: ", mGAID, "Analysis");
        String encodedResult;
        if (encrypt || url.contains("https://app.adjust.")) {
            // 对 GAID 进行 URL 编码后再加密
            String encodedGaid = URLEncoder.encode(mGAID, "UTF-8");
            encodedResult = MD5Util.md5(encodedGaid);
            Logger2.debug("Analysis", "Encrypted GAID: " + encodedResult);
        } else {
            // 只返回 URL 编码后的 GAID
            encodedResult = URLEncoder.encode(mGAID, "UTF-8");
            Logger2.debug("Analysis", "URL Encoded GAID: " + encodedResult);
        }
        MethodRecorder.o(15823);
        return encodedResult;
    }
    public static String replacePlaceholders(Context context, String url, boolean encrypt) {
        MethodRecorder.i(15822);
        // A null context, or a null or empty url, is returned unchanged.
        if (context == null || TextUtils.isEmpty(url)) {
            MethodRecorder.o(15822);
            return url;
        }
        try {
            // While the privacy flow is pending, {uuid} and {GAID} stay in the URL as written.
            if (!PrivacyConsent.needsPrivacyFlow()) {
                url = url.replace("{uuid}", getEncodedUuid(context, encrypt));
                String gaid;
                if (PrivacyConsent.isPersonalizedServiceAllowed(context)) {
                    // {uuid} is already replaced by now, so the prefix test in getEncodedGaid sees
                    // the substituted URL.
                    gaid = getEncodedGaid(context, url, encrypt);
                } else {
                    // Without personalised-service consent no advertising id is read; {GAID} gets
                    // this fixed constant, which is not hashed.
                    gaid = "00000000000000000000000000000000";
                }
                url = url.replace("{GAID}", gaid);
            }
            String deviceBrand = Build.BRAND;
            deviceBrand = URLEncoder.encode(deviceBrand, "UTF-8");
            url = url.replace("{DeviceBrand}", deviceBrand);

            String deviceModel = Build.MODEL;
            deviceModel = URLEncoder.encode(deviceModel, "UTF-8");
            // String.replace substitutes every occurrence, and a model such as "Model X" becomes
            // "Model+X".
            url = url.replace("{DeviceModel}", deviceModel);

            String userAgent = System.getProperty("http.agent");
            // A null user agent makes encode throw, so {ua}, {carrier} and {NetType} stay literal.
            userAgent = URLEncoder.encode(userAgent, "UTF-8");
            url = url.replace("{ua}", userAgent);

            String simOperatorName = ImageUtil.getSimOperatorName(context);
            simOperatorName = URLEncoder.encode(simOperatorName, "UTF-8");
            url = url.replace("{carrier}", simOperatorName);

            String networkType = app.utils.CommonUtils.getNetworkType(context);
            networkType = URLEncoder.encode(networkType, "UTF-8");
            url = url.replace("{NetType}", networkType);
        } catch(Exception e) {
            // A failure stops further substitution; because url was reassigned step by step, the
            // partly filled URL is returned.
            e.printStackTrace();
        }
        MethodRecorder.o(15822);
        return url;
    }

    public static String getEncodedUuid(Context context, boolean encrypt) throws UnsupportedEncodingException {
        MethodRecorder.i(15824);
        String mUuid = NewsFlowUtils.getInstance(context).getUuid();
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.t("Original UUID: ", mUuid, "Analysis");
        String encodedResult;
        if (encrypt) {
            // 对 UUID 进行 URL 编码后再加密
            String encodedUuid = URLEncoder.encode(mUuid, "UTF-8");
            encodedResult = MD5Util.md5(encodedUuid);
            Logger2.debug("Analysis", "Encrypted UUID: " + encodedResult);
        } else {
            // 仅 URL 编码
            encodedResult = URLEncoder.encode(mUuid, "UTF-8");
            Logger2.debug("Analysis", "URL Encoded UUID: " + encodedResult);
        }
        MethodRecorder.o(15824);
        return encodedResult;
    }
    public static void reportAsync(String url, String scene) {
        MethodRecorder.i(15817);
        TaskExecutor.executeOnPool(
                new androidx.camera.core.impl.utils.futures.b_2(url, 10, scene, false));
        MethodRecorder.o(15817);
    }
}
