// Stand-in for the ad SDK's open-ad state listener (outside ad SDK), written from AppOpenAdInternal, which implements it.
package com.xiaomi.miglobaladsdk.internal.openad;

/** How a shown open ad ended: clicked, played to the end, failed to show, or skipped. */
public interface AdStateListener {
    void onAdClicked();

    void onAdCompleted();

    void onAdShowError(String error);

    void onAdSkipped();
}
