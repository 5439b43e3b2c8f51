/*
 * Concrete ad item that adds nothing of its own and passes all six constructor arguments unchanged
 * to AbstractAdItem.
 */
package com.mi.globalminusscreen.ad;

import callback.ResultCallback;

public final class CustomAdItem extends AbstractAdItem {
    public CustomAdItem(String tagId, String name, int count, boolean enabled, int position, ResultCallback resultCallback) {
        super(tagId, name, count, enabled, position, resultCallback);
    }
}
