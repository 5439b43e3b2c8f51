/*
 * Fills placeholder tokens in URL parameter strings with device values, URL-encoding each one. The
 * uuid and advertising id tokens are filled only after the privacy flow is done, and the
 * advertising id only when personalized service is allowed. encodeUuid and encodeGaid either
 * URL-encode those ids or hash the encoded text with MD5.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mi.globalminusscreen.core.view.CoreViewUtils;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;
import app.util.ImageUtil;
import com.xiaomi.utils.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public abstract class UrlParamUtils {

    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
        new HashMap<>();
    }

    /**
     * replace uuid, gaid, device brand, device model, ua, carrier and net type
     *
     * @param param   url param contain  ua, uuid, gaid etc
     * @param encrypt gaid and uuid encrypt
     * @return return url param with the placeholders replaced
     */
    public static String replacePlaceholders(final Context ctx, String param, boolean encrypt) {
        MethodRecorder.i(13175);
        // A null context or an empty param is returned unchanged, so a null param stays null.
        if (ctx == null || TextUtils.isEmpty(param)) {
            MethodRecorder.o(13175);
            return param;
        }
        try {
            // While the privacy flow is pending, {uuid} and {GAID} stay in the string as literal
            // tokens.
            if (!PrivacyConsent.needsPrivacyFlow()) {
                param = param.replace("{uuid}", encodeUuid(ctx, encrypt));
                // The replacement is computed before replace runs, so the advertising id is
                // fetched even when the param has no {GAID} token. A fixed string of zeros takes
                // its place when personalization is refused.
                param = param.replace("{GAID}",
                        PrivacyConsent.isPersonalizedServiceAllowed(ctx)
                        ? encodeGaid(ctx, param, encrypt)
                        : "00000000000000000000000000000000");
            }
            // Each value is URL-encoded as UTF-8, so spaces and symbols in device names can't
            // break the query string.
            param = param.replace("{DeviceBrand}", URLEncoder.encode(Build.BRAND, "UTF-8"));
            param = param.replace("{DeviceModel}", URLEncoder.encode(Build.MODEL, "UTF-8"));
            param = param.replace("{ua}", URLEncoder.encode(System.getProperty("http.agent"), "UTF-8"));
            param = param.replace("{carrier}", URLEncoder.encode(ImageUtil.getSimOperatorName(ctx), "UTF-8"));
            param = param.replace("{NetType}", URLEncoder.encode(app.utils.CommonUtils.getNetworkType(ctx), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodRecorder.o(13175);
        return param;
    }

    public static String encodeUuid(Context context, boolean encrypt) throws UnsupportedEncodingException {
        MethodRecorder.i(13177);
        // getUuid is static, but going through getInstance also builds the NewsFlowUtils singleton
        // if it doesn't exist yet.
        String uuid = NewsFlowUtils.getInstance(context).getUuid();
        CoreViewUtils.logInfoPair("Original UUID: ", uuid, "Analysis");
        // The id is URL-encoded first and that encoded text is hashed. The digest therefore
        // differs from one of the raw id whenever the id contains characters that need escaping.
        if (encrypt) {
            String md5 = MD5Util.md5(URLEncoder.encode(uuid, "UTF-8"));
            AppLog.debug("Analysis", "Encrypted UUID: " + md5);
            MethodRecorder.o(13177);
            return md5;
        }
        String encode = URLEncoder.encode(uuid, "UTF-8");
        AppLog.debug("Analysis", "URL Encoded UUID: " + encode);
        MethodRecorder.o(13177);
        return encode;
    }

    public static String encodeGaid(Context ctx, String url, boolean encrypt) throws UnsupportedEncodingException {
        MethodRecorder.i(13176);
        String gaid = CommonUtils.getAdvertisingId(ctx);
        CoreViewUtils.logInfoPair("Original GAID: ", gaid, "Analysis");
        String encrypted;
        // Hashing is forced when the URL contains a fixed host prefix, even when encrypt is false;
        // url here is the param after its {uuid} replacement.
        if (encrypt || url.contains("https://app.adjust.")) {
            encrypted = MD5Util.md5(URLEncoder.encode(gaid, "UTF-8"));
            AppLog.debug("Analysis", "Encrypted GAID: " + encrypted);
            MethodRecorder.o(13176);
            return encrypted;
        }
        encrypted = URLEncoder.encode(gaid, "UTF-8");
        AppLog.debug("Analysis", "URL Encoded GAID: " + encrypted);
        MethodRecorder.o(13176);
        return encrypted;
    }
}
