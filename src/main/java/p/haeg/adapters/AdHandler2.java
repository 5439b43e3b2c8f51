package p.haeg.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mibefen.sdk.engine.AdSdk;

/**
 * A loaded ad as the verifier sees it: its network and mediator, unit, placement, creative,
 * markup, size, view and data holder, and the foreground activity it is shown in.
 */
public interface AdHandler2 {
    void onAdLoaded(Object ad);

    void reset();

    AdSdk getAdSdk();

    AdSdk getMediatorSdk();

    String getAdUnitId();

    String getPlacementId();

    String getAdPlacement();

    String getCreativeId();

    String getAdMarkup();

    String getMarkup(Object ad);

    AdCreativeType getAdFormat();

    AdDimensions getAdSize();

    ViewGroup getViewGroup();

    AdFilterData getFilter();

    AdHolder<?> getAdHolder();

    void onActivityAvailable(Activity activity);

    void subscribeToForeground();

    void onStatusMessage(String message);

    boolean isValid();

    boolean isShowable();

    /** Whether this ad has handled the request already; no handler records one, so none has. */
    default boolean isHandled(AdParams request) {
        return false;
    }

    /** The tag the ad carries itself (the Fyber banner's holder reads one); without one the controller extracts it. */
    default String getTagFromAd() {
        return null;
    }

    /** Takes the tag the controller extracted; no handler keeps it. */
    default void setTag(String tag) {
    }

    default String getRequestId() {
        return null;
    }

    default Object getMeta() {
        return null;
    }

    /** The ad's parameters for the page's script; no handler gives any. */
    default String buildParams(WebView webView) {
        return null;
    }
}
