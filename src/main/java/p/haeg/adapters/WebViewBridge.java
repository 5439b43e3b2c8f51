/*
 * Declares operations for driving a WebView: attaching it and its script, pushing viewability
 * rules and visibility flags built from AdBlockData lists, and reporting block reasons with a
 * content hash and ad identifier. It also covers updating a JSON config and base URL, querying
 * readiness and enablement, and releasing. WebViews are passed as weak references, which may be
 * null for the setup calls but not for the reporting ones.
 */
package p.haeg.adapters;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Interface representing a bridge for interacting with WebView.
 */
public interface WebViewBridge {

    void setWebView(@Nullable WeakReference<WebView> webView);

    void setWebViewScript(@Nullable WeakReference<WebView> webView, @NonNull String webViewJs);

    /**
     * successfulCallback is a SafeCallable, and when it runs is left to each implementation.
     */
    void setViewabilityRules(@Nullable WeakReference<WebView> webView, @NonNull List<AdBlockData> filters, @NonNull SafeCallable successfulCallback);

    void setVisibilityFlags(@Nullable WeakReference<WebView> webView, @NonNull List<AdBlockData> filters, boolean isViewable, boolean isVisible);

    void reportBlockedReasons(@NonNull WeakReference<WebView> webView, @NonNull Set<AdBlockReason> reasons, @Nullable String oldContentHash, @Nullable String adIdentifier);

    /**
     * Unlike reportBlockedReasons, this variant takes both the previous and the new reason sets.
     */
    void reportBlockReasons(@NonNull WeakReference<WebView> webView, @NonNull Set<AdBlockReason> oldReasons, @NonNull Set<AdBlockReason> newReasons, @Nullable String oldContentHash, @Nullable String adIdentifier);

    void updateConfig(@Nullable JSONObject config);

    boolean isReady();

    boolean isEnabled();

    void setBaseUrl(@Nullable String baseUrl);

    void release();
}
