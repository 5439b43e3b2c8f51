package p.haeg.adapters;

import com.mibefen.sdk.engine.adformat.AdFormat;

/**
 * The publisher-side events of a mediated ad that a verifying adapter follows: prepared, ready,
 * shown (or shown empty), clicked, closed, completed and destroyed.
 */
public interface AdBase2 {
    void onAdPrepared();

    void notifyAdReady();

    void onAdShown(Object adObject);

    void onAdDisplayedEmpty(Object adObject);

    void onAdClicked(Object adObject, AdFormat adFormat);

    void onAdClosed(Object adObject, AdFormat adFormat);

    void onAdCompleted();

    void destroy();

    Object getAdObject();
}
