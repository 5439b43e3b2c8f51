/*
 * Runs one deferred action chosen by an integer code, using the one string as a URL, toast text,
 * provider payload or deeplink depending on the code. Code 0 fills placeholders in a URL template
 * through formatUrl and hands the result to AppHelper.requestUrl. Codes 1 and 3 show a short
 * toast, code 2 calls a content provider, code 4 passes the string to MergedUtils, and every other
 * code goes to openBooking. All fields are final, so an instance always repeats the same action.
 */
package com.mi.globalminusscreen.service.track;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.booking.BookingManager;
import app.config2.RemoteConfigManager;
import app.util4.Logger2;
import app.util.ImageUtil;
import app.support3.AppHelper;

import com.mi.globalminusscreen.utiltools.util.CommonUtils;
import com.mi.globalminusscreen.utiltools.util.EncryptUtils;
import com.mi.globalminusscreen.utiltools.util.AppUtils;

import java.net.URLEncoder;

public final class ActionTask implements Runnable {
    public final Context context;
    public final String str;
    public final int action;

    public ActionTask(Context context, String str, int action) {
        this.action = action;
        this.context = context;
        this.str = str;
    }

    /**
     * Shortcut for a toast task: action is fixed to 1, so run logs the text before showing it.
     */
    public ActionTask(String url, Context context) {
        action = 1;
        str = url;
        this.context = context;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                final AppHelper helper = AppHelper.getInstance();
                final String url = formatUrl(context, str);
                helper.requestUrl(url);
                break;
            case 1:
                Logger2.info("a", "clear showToast..." + str);
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("add_info", str);
                    Uri uri = Uri.parse("content://com.mi.globalminusscreen.maml.expand.maml.external");
                    // The provider call is wrapped, so a missing provider or a failure inside it
                    // is logged and swallowed instead of reaching the caller of run.
                    Bundle result = context.getContentResolver().call(uri, "method_add_widget", null, bundle);
                    Logger2.d("MamlProvider",
                            "Provider called successfully, result = " + (result != null ? result.toString() : null));
                } catch (Exception e) {
                    Logger2.e("MamlProvider", "Failed to call provider", e);
                }
                break;
            case 3:
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                app.kotlin.reflect.MergedUtils.disableHealthWidgetIfManaged(context, str);
                break;
            default:
                openBooking(context, str);

        }

    }

    /**
     * Replaces each {name} placeholder with a URL-encoded device value. String.replace swaps every
     * occurrence, and a template without a placeholder is left untouched. Example: with model "A
     * B", "...&m={DeviceModel}" becomes "...&m=A+B", because URLEncoder encodes a space as a plus
     * sign.
     */
    private String formatUrl(Context context, String url) {
        try {
            // Null or empty input is returned as is, before any device value is read.
            if (TextUtils.isEmpty(url)) {
                return url;
            }
          
            // The {uuid} and {GAID} tokens are filled only when no privacy flow is pending;
            // otherwise they stay literally in the returned URL.
            if (!PrivacyConsent.needsPrivacyFlow()) {
                String uuid = URLEncoder.encode(EncryptUtils.getInstance(context).getUuid(), "UTF-8");
                url = url.replace("{uuid}", uuid);


                // The advertising id is read only when personalized service is allowed; otherwise
                // a fixed constant is substituted.
                String gaid = PrivacyConsent.isPersonalizedServiceAllowed(context) ? URLEncoder.encode(CommonUtils.getAdvertisingId(context), "UTF-8") : "00000000000000000000000000000000";
                url = url.replace("{GAID}", gaid);
            }

            // Device Brand
            String brand = URLEncoder.encode(Build.BRAND, "UTF-8");
            url = url.replace("{DeviceBrand}", brand);

            // Device Model
            String model = URLEncoder.encode(Build.MODEL, "UTF-8");
            url = url.replace("{DeviceModel}", model);

            // User agent
            String userAgent = URLEncoder.encode(System.getProperty("http.agent"), "UTF-8");
            url = url.replace("{ua}", userAgent);

            // Network carrier
            String carrier = URLEncoder.encode(ImageUtil.getSimOperatorName(context), "UTF-8");
            url = url.replace("{carrier}", carrier);

            // Network type
            String netType = URLEncoder.encode(app.utils.CommonUtils.getNetworkType(context), "UTF-8");
            url = url.replace("{NetType}", netType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Opens the deeplink in the app whose package is checked, or calls
     * BookingManager.launchDefault when that app is not installed.
     */
    private static void openBooking(Context context, String url) {
        boolean installed;
        try {
            installed = AppUtils.isAppInstalled(context, "com.booking");
        } catch (Throwable e) {
            // If the install check itself throws, neither the deeplink nor the fallback is tried.
            return;
        }
        // Any failure while opening the deeplink is ignored
        try {
            if (installed) {
                String label = CommonUtils.toLabel(BookingManager.INSTANCE.getAuthLabel(context));
                // Name-value pairs passed to replaceQueryParams: aid comes from remote config and
                // label from the auth label.
                String[] params = new String[]{"aid", RemoteConfigManager.getInstance().getBookingAid(), "label", label};
                String deeplink = app.bridge.CommonUtils.INSTANCE.replaceQueryParams(url, params);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("BookingManager", "Booking deeplink: " + deeplink);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(deeplink));
                // NEW_TASK is required because the context may not be an Activity, and starting an
                // activity from a non-Activity context without it throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            } else {
                BookingManager.launchDefault(context);
            }
        } catch (Throwable e) {
            // ignored
        }
    }
}
