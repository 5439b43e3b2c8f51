/*
 * A final AdRequest subtype that adds nothing: its constructor passes all six arguments unchanged
 * to the AdRequest constructor.
 */
package com.mi.globalminusscreen.ad;

import callback.AdCallback;

public final class CommonAdItem extends AdRequest {

    public CommonAdItem(
            String adPlacement,
            String adTypeName,
            int position,
            boolean ad,
            int timeout,
            AdCallback callback
    ) {
        super(adPlacement, adTypeName, position, ad, timeout, callback);
    }
}
