package p.haeg.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;

/**
 * A loaded ad as the verifier sees it: its network and mediator, unit, placement, creative,
 * markup, size, view and data holder, and the foreground activity it is shown in.
 */
public interface AdHandler2 {
    void onAdLoaded(@Nullable Object ad);

    void reset();

    @NonNull
    AdSdk getAdSdk();

    @NonNull
    AdSdk getMediatorSdk();

    @NonNull
    String getAdUnitId();

    @Nullable
    String getPlacementId();

    @Nullable
    String getAdPlacement();

    @Nullable
    String getCreativeId();

    @Nullable
    String getAdMarkup();

    @Nullable
    String getMarkup(@Nullable Object ad);

    @NonNull
    AdCreativeType getAdFormat();

    @NonNull
    AdDimensions getAdSize();

    @Nullable
    ViewGroup getViewGroup();

    @Nullable
    AdHolder<?> getAdHolder();

    void onActivityAvailable(@Nullable Activity activity);

    void subscribeToForeground();

    void onStatusMessage(@Nullable String message);

    boolean isValid();

    boolean isShowable();
}
