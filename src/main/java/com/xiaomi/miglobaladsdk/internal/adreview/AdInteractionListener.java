package com.xiaomi.miglobaladsdk.internal.adreview;

import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

/**
 * Ad interactive listener
 */
public interface AdInteractionListener extends INativeAd.IAdOnClickListener,
        INativeAd.IOnAdDismissedListener,
        INativeAd.ImpressionListener, BaseNativeAd.UnRegisterListener {
}
