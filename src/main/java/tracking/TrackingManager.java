package tracking;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends tracking URLs (the trackers that come with analytics data): one GET request a URL, on the
 * caller's thread, so callers run it off the main thread.
 */
public final class TrackingManager {
    private static final TrackingManager INSTANCE = new TrackingManager();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private TrackingManager() {
    }

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    /**
     * An empty or malformed URL, or a failed request, is only logged.
     */
    public static void sendTrackingUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            Log.d("TrackingManager", "track url: " + url + ", code: " + response.code());
        } catch (Exception e) {
            Log.e("TrackingManager", "track url failed: " + e.getMessage());
        }
    }
}
