/*
 * A concrete AdRequest2 that adds nothing of its own and passes every constructor argument
 * straight to the parent.
 */
package com.mi.globalminusscreen.ad;

import app.ads.callback.DataCallback;

public final class SimpleAdItem extends AdRequest2 {

    public SimpleAdItem(String placementId, String loadWhen, int maxCount, boolean loadMore, int preloadCount, DataCallback dataCallback) {
        super(placementId, loadWhen, maxCount, loadMore, preloadCount, dataCallback);
    }
}
