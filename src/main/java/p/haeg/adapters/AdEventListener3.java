package p.haeg.adapters;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * What a banner's WebView session tells its web controller: page loads, tags, batches of block
 * data, URLs, timeouts, click thresholds, creative ids, view teardown and Amazon bid data.
 */
public interface AdEventListener3 {
    void setStopListener(@NonNull StopListener stopListener);

    void onPageLoaded(@Nullable WeakReference<WebView> weak, @Nullable String url, boolean send);

    void copyRequest();

    void onTagReceived(@Nullable WeakReference<WebView> weak, @NonNull String tag);

    void onBatchReady(@Nullable WeakReference<WebView> weak, @NonNull List<AdBlockData> dataList, @NonNull SafeCallable callback);

    void sendListIfAllowed(@Nullable WeakReference<WebView> weak, @NonNull List<AdBlockData> dataList, boolean stop, boolean send, @Nullable SafeCallable callback);

    void onDestroyRequest();

    void onUrlsReceived(@NonNull UrlSet<String> urls);

    void onTimeout(long timeout);

    void onClickThreshold(ClickThresholdData.ClickThresholdItem item);

    void onFilterExtracted(@Nullable String creativeId);

    void onViewDestroyed(@Nullable WeakReference<WebView> weak);

    void onDetach();

    void resetFlags();

    void sendAmazonData(JSONObject data);
}
