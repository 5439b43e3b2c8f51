/*
 * A single no-argument item-click callback; it passes no position or view.
 */
package com.mi.globalminusscreen.ui.interfaces;

public interface OnItemClickListener {
    void onItemClick();
}
