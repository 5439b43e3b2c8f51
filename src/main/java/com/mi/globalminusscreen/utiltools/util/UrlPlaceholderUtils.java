/*
 * Fills brace-delimited placeholders in a URL template with URL-encoded device and identity
 * values. replacePlaceholders substitutes the uuid and advertising-id tokens only when no privacy
 * flow is pending, then substitutes brand, model, user agent, carrier and network type.
 * getEncodedUuid and getEncodedGaid either URL-encode the raw id or also pass it through o_2.a,
 * depending on the result flag and, for the advertising id, on the target URL. postAnalysisEvent
 * hands a key and value to TaskExecutor's pool.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.camera.core.impl.utils.o_2;

import app.dispatch.TaskRunner;
import util.AppLog;
import app.util4.TaskExecutor;
import app.util.ImageUtil;

import com.mi.selletec.ui.globalsearch.settings.LogUtils2;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public abstract class UrlPlaceholderUtils {
    public static final int defaultState;

    /**
     * URL-encodes the advertising id, and also passes it through o_2.a when result is true or the
     * URL contains the fixed prefix checked below; otherwise it returns the plain URL-encoded
     * form.
     */
    public static String getEncodedGaid(Context context, String url, boolean result) throws UnsupportedEncodingException {
        MethodRecorder.i(8926);
        String advertisingId = CommonUtils.getAdvertisingId(context);
        LogUtils2.logInfo("Original GAID: ", advertisingId, "Analysis");
        String encoded;
        if (!result && !url.contains("https://app.adjust.")) {
            encoded = URLEncoder.encode(advertisingId, StandardCharsets.UTF_8.name());
            AppLog.logDebug("Analysis", "URL Encoded GAID: " + encoded);
            MethodRecorder.o(8926);
            return encoded;
        }
        encoded = o_2.a(URLEncoder.encode(advertisingId, StandardCharsets.UTF_8.name()));
        AppLog.logDebug("Analysis", "Encrypted GAID: " + encoded);
        MethodRecorder.o(8926);
        return encoded;
    }

    /**
     * Returns the URL unchanged for a null context or an empty URL. Each token is replaced
     * everywhere it occurs: "?b={DeviceBrand}" with brand "Foo Bar" becomes "?b=Foo+Bar", since
     * URLEncoder turns spaces into plus signs.
     */
    public static String replacePlaceholders(Context context, String url, boolean result) {
        MethodRecorder.i(8925);
        if (context == null || TextUtils.isEmpty(url)) {
            MethodRecorder.o(8925);
            return url;
        }
        try {
            if (!PrivacyConsent.needsPrivacyFlow()) {
                String encodedUuid = UrlPlaceholderUtils.getEncodedUuid(context, result);
                url = url.replace("{uuid}", encodedUuid);
                // Without personalized-service consent the advertising id is not read, and a fixed
                // string fills the token. getEncodedGaid sees the URL after the uuid token has
                // already been replaced.
                String encodedGaid = PrivacyConsent.isPersonalizedServiceAllowed(context) ? UrlPlaceholderUtils.getEncodedGaid(context, url, result) : "00000000000000000000000000000000";
                url = url.replace("{GAID}", encodedGaid);
            }
            // Device tokens are filled whether or not a privacy flow is pending. Each value is
            // UTF-8 URL-encoded first, and a null value, such as an unset http.agent property,
            // makes encode throw and ends replacement early.
            String encoded = URLEncoder.encode(Build.BRAND, StandardCharsets.UTF_8.name());
            url = url.replace("{DeviceBrand}", encoded);
            encoded = URLEncoder.encode(Build.MODEL, StandardCharsets.UTF_8.name());
            url = url.replace("{DeviceModel}", encoded);
            encoded = URLEncoder.encode(System.getProperty("http.agent"), StandardCharsets.UTF_8.name());
            url = url.replace("{ua}", encoded);
            encoded = URLEncoder.encode(ImageUtil.getSimOperatorName(context), StandardCharsets.UTF_8.name());
            url = url.replace("{carrier}", encoded);
            encoded = URLEncoder.encode(app.utils.CommonUtils.getNetworkType(context), StandardCharsets.UTF_8.name());
            url = url.replace("{NetType}", encoded);
        } catch (Exception e) {
            // Returns whatever was replaced before the failure
            e.printStackTrace();
        }
        MethodRecorder.o(8925);
        return url;
    }

    /**
     * Submits a TaskRunner built from the key, the value, 15 and false to the executor pool, and
     * returns without waiting for it.
     */
    public static void postAnalysisEvent(String key, String value) {
        MethodRecorder.i(8920);
        TaskExecutor.executeOnPool(new TaskRunner(key, 15, value, false));
        MethodRecorder.o(8920);
    }

    static {
        defaultState = 0;
        new HashMap<>();
    }

    /**
     * Calls getInstance, which creates the shared ClientInfoCrypto on first use, before reading
     * the anonymous id. It then URL-encodes the id and also passes it through o_2.a when result is
     * true.
     */
    public static String getEncodedUuid(Context context, boolean result) throws UnsupportedEncodingException {
        String encoded;
        MethodRecorder.i(8927);
        ClientInfoCrypto.getInstance(context);
        String uuid = ClientInfoCrypto.getUuid();
        LogUtils2.logInfo("Original UUID: ", uuid, "Analysis");
        if (result) {
            encoded = o_2.a(URLEncoder.encode(uuid, StandardCharsets.UTF_8.name()));
            AppLog.logDebug("Analysis", "Encrypted UUID: " + encoded);
            MethodRecorder.o(8927);
            return encoded;
        }
        encoded = URLEncoder.encode(uuid, StandardCharsets.UTF_8.name());
        AppLog.logDebug("Analysis", "URL Encoded UUID: " + encoded);
        MethodRecorder.o(8927);
        return encoded;
    }
}
