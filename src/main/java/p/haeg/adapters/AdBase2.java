package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.adformat.AdFormat;

/**
 * The publisher-side events of a mediated ad that a verifying adapter follows: prepared, ready,
 * shown (or shown empty), clicked, closed, completed and destroyed.
 */
public interface AdBase2 {
    void onAdPrepared();

    void notifyAdReady();

    void onAdShown(@NonNull Object adObject);

    void onAdDisplayedEmpty(@Nullable Object adObject);

    void onAdClicked(@NonNull Object adObject, @NonNull AdFormat adFormat);

    void onAdClosed(@NonNull Object adObject, @NonNull AdFormat adFormat);

    void onAdCompleted();

    void destroy();

    @Nullable
    Object getAdObject();
}
