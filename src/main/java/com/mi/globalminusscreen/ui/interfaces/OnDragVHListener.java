/*
 * Two callbacks marking the start and the end of a drag, carrying no data.
 */
package com.mi.globalminusscreen.ui.interfaces;

public interface OnDragVHListener {

    void onDragStart();

    void onDragEnd();
}
