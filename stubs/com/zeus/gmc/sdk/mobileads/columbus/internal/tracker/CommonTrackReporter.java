// Stand-in for the Columbus SDK's CommonTrackReporter (the analytics upload of its report events): the
// events are logged and sent nowhere.
package com.zeus.gmc.sdk.mobileads.columbus.internal.tracker;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.util.Map;

public final class CommonTrackReporter {
    public interface Callback {
        void onResult(boolean sent);
    }

    private static final String TAG = "CommonTrackReporter";
    private static volatile CommonTrackReporter instance;

    private CommonTrackReporter() {
    }

    public static CommonTrackReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonTrackReporter.class) {
                if (instance == null) {
                    instance = new CommonTrackReporter();
                }
            }
        }
        return instance;
    }

    public void track(Map<String, Object> params, Callback callback) {
        MLog.d(TAG, "not sent: " + params);
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
