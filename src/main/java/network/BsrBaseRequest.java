/*
 * Fills a request parameter map with common fields (timestamp, app version, package, region,
 * language, country, network type and device), plus an encrypted client_info when the privacy flow
 * is not required. addBaseRequestParams(context, params) stamps the current time and passes it
 * down, so timestamp and client_info come from the same value. BASE_URL is a static host chosen at
 * class load and recomputed by reloadBaseUrl.
 */
package network;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.request.HostHelper;
import com.mi.globalminusscreen.utiltools.util.EncryptUtils;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Locale;
import java.util.Map;

import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.utils.CommonUtils;

/**
 * api request
 */
public abstract class BsrBaseRequest {
    private static final String TAG = "BsrBaseAPIRequest";
    public static final String CONFIG_BASE_DOMAIN = "brs.api.vendor.example";

    /**
     * Uses the sandbox host when Logger2.isInfoEnabled() is true, otherwise the regional host from
     * HostHelper. It is assigned once at class load and changed only by reloadBaseUrl.
     */
    public static String BASE_URL =  Logger2.isInfoEnabled() ? "https://sandbox-ixbeno.api.vendor.example" : HostHelper.INSTANCE.getHostOfBrsByRegion(true);

    private static final String RU_REGIONS =
            "RU|UA|BY|UZ|KZ";

    private static final String EU_REGIONS =
            "AT|BE|BG|HR|CY|CZ|DK|EE|FI|FR|DE|EL|HU|IS|IE|IT|LV|LI|LT|LU|MT|NL|NO|PL|RO|SK|SI|ES|SE|UK|GB|EL|GR|PT";

    public final void addBaseRequestParams(Context context, Map<String, String> params) {
        // The MethodRecorder.i and o calls with the same id bracket each method, so keep them
        // paired when adding return paths.
        MethodRecorder.i(10733);
        addBaseRequestParams(context, params, System.currentTimeMillis());
        MethodRecorder.o(10733);
    }

    /**
     * Add http params.
     *
     * @param context Context context.
     * @param params  BrsRequest params.
     * @param localTimeStamp  Current timestamp
     */
    public void addBaseRequestParams(Context context, Map<String, String> params, long localTimeStamp) {
        MethodRecorder.i(10734);
        // client_info is skipped while PrivacyConsent.needsPrivacyFlow() is true, but the other
        // fields are added either way.
        if (!PrivacyConsent.needsPrivacyFlow()) {
            params.put("client_info", getClientInfo(context, localTimeStamp));
        }
        addBaseRequestParamsWithoutClientInfo(context, params, localTimeStamp);
        MethodRecorder.o(10734);
    }

    public static void reloadBaseUrl() {
        MethodRecorder.i(10737);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "reloadBaseUrl");
        }
        // Re-evaluates the same rule as the initializer, so a changed region or logging setting
        // affects BASE_URL only after this call.
        BASE_URL =  Logger2.isInfoEnabled() ? "https://sandbox-ixbeno.api.vendor.example" : HostHelper.INSTANCE.getHostOfBrsByRegion(true);
        MethodRecorder.o(10737);
    }

    /**
     * Add http params.
     *
     * @param context Context context.
     * @param params  BrsRequest params.
     * @param localTimeStamp  Current timestamp
     */
    public void addBaseRequestParamsWithoutClientInfo(Context context, Map<String, String> params, long localTimeStamp) {
        MethodRecorder.i(10735);
        // put overwrites any keys of the same names already in params, for example a caller's own
        // "timestamp".
        params.put("timestamp", String.valueOf(localTimeStamp));
        params.put("version_code", String.valueOf(20260722));
        params.put("server_code", String.valueOf(100));
        params.put("pkg", context.getPackageName());
        params.put("r", DeviceUtils2.getCachedRegion());
        params.put("l", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        params.put("version_name", "13.73.0");
        params.put("t", AppUtils.getTParamValue());
        params.put("n", CommonUtils.getNetworkType(context));
        params.put("d", Build.DEVICE);
        MethodRecorder.o(10735);
    }

    /**
     * Encrypts the timestamp into the client info value.
     * @param context Context
     * @param localTimeStamp timeStamp
     * @return String
     */
    public String getClientInfo(@NonNull Context context, long localTimeStamp) {
        MethodRecorder.i(10736);
        // Encrypts the decimal text of the timestamp, so 42 is passed as "42", the same text that
        // goes into the timestamp field.
        String ret = EncryptUtils.getInstance(context).encryptWithUuid(String.valueOf(localTimeStamp));
        MethodRecorder.o(10736);
        return ret;
    }
}
