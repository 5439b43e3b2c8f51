package p.haeg.adapters;

import android.app.Activity;
import android.view.ViewGroup;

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
}
