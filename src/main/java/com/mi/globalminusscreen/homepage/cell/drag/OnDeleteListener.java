/*
 * Callback run on delete; the default implementation does nothing.
 */
package com.mi.globalminusscreen.homepage.cell.drag;

public interface OnDeleteListener {
    default void onDelete() {
    }
}
