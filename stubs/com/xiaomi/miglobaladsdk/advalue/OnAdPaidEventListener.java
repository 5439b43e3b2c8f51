// Stand-in for the ad SDK's paid-event listener interface, written from its callers.
package com.xiaomi.miglobaladsdk.advalue;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

/**
 * Told when a shown ad carries a paid value (its AdImpressValue).
 */
public interface OnAdPaidEventListener {
    void onAdPaidEvent(INativeAd ad);
}
