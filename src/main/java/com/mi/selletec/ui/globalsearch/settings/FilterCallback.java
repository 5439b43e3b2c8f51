/*
 * A filter whose result depends on kind: every call passes the string to TextHandler.handle, then
 * kind 0 returns false and any other kind returns true.
 */
package com.mi.selletec.ui.globalsearch.settings;

import filter.CoroutineUtils;

import handler.TextHandler;

public final class FilterCallback extends CoroutineUtils {
    public final int kind;

    public FilterCallback(int i2) {
        this.kind = i2;
    }

    @Override
    public final boolean filter(String str) {
        switch (this.kind) {
            case 0:
                TextHandler.handle(str);
                return false;
            default:
                TextHandler.handle(str);
                return true;
        }
    }
}
