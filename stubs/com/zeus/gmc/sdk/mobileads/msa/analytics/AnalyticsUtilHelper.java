// Stand-in for the maker's analytics SDK (msa analytics) upload helper: actions are logged and sent nowhere.
package com.zeus.gmc.sdk.mobileads.msa.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AnalyticsUtilHelper {
    private static final String TAG = "AnalyticsUtilHelper";
    private static volatile AnalyticsUtilHelper instance;

    private AnalyticsUtilHelper() {
    }

    public static AnalyticsUtilHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsUtilHelper.class) {
                if (instance == null) {
                    instance = new AnalyticsUtilHelper();
                }
            }
        }
        return instance;
    }

    public void trackAction(String packageName, String configKey, Map<String, Object> params) {
        Log.d(TAG, "not sent: " + configKey + " " + params);
    }

    public void trackAction(Map<String, Object> params) {
        Log.d(TAG, "not sent: " + params);
    }
}
