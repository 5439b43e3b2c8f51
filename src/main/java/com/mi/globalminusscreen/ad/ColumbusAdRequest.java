/*
 * Adds no behavior of its own and passes every constructor argument unchanged to AdRequest.
 */
package com.mi.globalminusscreen.ad;

import callback.AdCallback;

public final class ColumbusAdRequest extends AdRequest {
    public ColumbusAdRequest(String placementId, String loadWhen, int count, boolean notify, int refreshDuration, AdCallback adCallback) {
        super(placementId, loadWhen, count, notify, refreshDuration, adCallback);
    }
}
