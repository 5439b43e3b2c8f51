/*
 * Reports that an item moved from one position index to another.
 */
package com.mi.globalminusscreen.ui.interfaces;

public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
