/*
 * Sends SDK error events through RequestScheduler, thinned out by per-error sampling rates read
 * from the SDK config's "rates" object. All overloads lead to the five-argument log. A sampled
 * event is submitted as an EventReportRequest; an unsampled one goes straight to saveLastEvent.
 * onRequestResult also calls saveLastEvent after a SUCCESS result with a non-empty id.
 * saveLastEvent moves the preference value stored under the id to "<id>_last" and records the
 * time.
 */
package p.haeg.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import org.json.JSONObject;

import ad.util.MultiCallback;

public class AdLogger {

    /**
     * The shorter overloads pass null as the first argument, use errorCode.name() where no method
     * name is given and default to an empty AdParams.
     */
    public static void log(@NonNull ErrorCode errorCode, @Nullable String id) {
        log(null, errorCode, errorCode.name(), id, new AdParams("", null));
    }

    public static void log(@NonNull ErrorCode errorCode, @NonNull String methodName, @Nullable String id) {
        log(null, errorCode, methodName, id, new AdParams("", null));
    }

    public static void log(@NonNull ErrorCode errorCode, @Nullable String id, @NonNull AdParams params) {
        log(null, errorCode, errorCode.name(), id, params);
    }

    public static void log(@Nullable String id, @NonNull ErrorCode errorCode, @Nullable String methodName, @Nullable String formatName, @NonNull AdParams params) {
        // An empty methodName leaves the event name untouched, and an empty formatName leaves the
        // details untouched; the error code is always set.
        if (isSampled(errorCode)) {
            if (!TextUtils.isEmpty(methodName)) {
                params.setEventName(methodName);
            }
            params.setErrorCode(errorCode);
            if (!TextUtils.isEmpty(formatName)) {
                params.setDetails(formatName);
            }
            EventReportRequest request = new EventReportRequest(params, HttpSuccessResult.class, new MultiCallback(
                    id,
                    3));
            RequestScheduler.getInstance().submitRequest(request);
        } else {
            saveLastEvent(id);
        }
    }

    public static void onRequestResult(String id, AdResult2 adResult, String message, HttpSuccessResult httpSuccessResult) {
        if (adResult == AdResult2.SUCCESS && !TextUtils.isEmpty(id)) {
            saveLastEvent(id);
        }
    }

    public static boolean isSampled(@NonNull ErrorCode errorCode) {
        // A missing or empty "rates" object means every error is sampled.
        JSONObject sentRates = SdkConfigHolder.INSTANCE.getSdkReader().getJsonObjectOrEmpty("rates");
        if (sentRates.length() < 1) {
            return true;
        }

        // The lookup key is the error name lowercased with Locale.US, so device locales that
        // change letter case do not alter it. A missing key falls back to "default", then to 1;
        // for example, rates {"default":0.1} give 0.1 for any unlisted error.
        double rate = sentRates.optDouble(errorCode.name().toLowerCase(Locale.US), sentRates.optDouble("default", 1));

        return ClassUtils.passesSampling(rate);
    }

    /**
     * A null or empty id is ignored. For id "x", the current value of "x" (or "" if absent) is
     * copied to "x_last", "x_last_time" gets the current epoch millis, and "x" is removed.
     */
    public static void saveLastEvent(@Nullable String id) {
        if (!TextUtils.isEmpty(id)) {

            String key = id + "_last";

            String lastData = PreferenceStore.getInstance().getString(id, "");
            PreferenceStore.getInstance().putString(key, lastData);
            PreferenceStore.getInstance().putLong(id + "_last_time", System.currentTimeMillis());
            PreferenceStore.getInstance().remove(id);
        }
    }
}
