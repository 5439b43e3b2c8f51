package com.mi.globalminusscreen.ad;

import callback.AdCallback;

/**
 * Adds nothing to AdRequest2 and passes every constructor argument through unchanged; the
 * AdCallback gets the result as AdRequest2's DataCallback.
 */
public final class DefaultNativeAdItem extends AdRequest2 {
    public DefaultNativeAdItem(String defaultAdId, String loadWhen, int maxCount, boolean useCache, int background, AdCallback resultCallback) {
        super(defaultAdId, loadWhen, maxCount, useCache, background, resultCallback::onResult);
    }

}
