/*
 * Immutable wrapper for the int that picks a dialog-building branch in DialogFactory2.
 */
package com.mi.globalminusscreen.service.health.dialog;

public final class DialogType {
    public final int type;

    public DialogType(int type) {
        this.type = type;
    }
}
