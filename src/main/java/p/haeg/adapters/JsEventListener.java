package p.haeg.adapters;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Set;

import org.json.JSONArray;

/**
 * What an ad's WebView controller reports: the links found in a frame (as an array, a set or
 * JSON text), page loads, and the controller's start, reset, finish and release. The link
 * callbacks answer whether the links were handled.
 */
public interface JsEventListener {

    boolean onLinkArray(@NonNull WeakReference<WebView> webView, boolean isMainFrame, @NonNull JSONArray links);

    boolean onLinkSet(@NonNull WeakReference<WebView> webView, boolean isMainFrame, @NonNull Set<String> links);

    void onLinkJson(@NonNull WeakReference<WebView> webView, boolean isMainFrame, @NonNull String json);

    void onUrlLoaded(@Nullable WeakReference<WebView> webView, @Nullable String url, boolean forced);

    void onRelease();

    void onStart();

    void onReset();

    void onFinish();

    void onUrlsUpdated();
}
