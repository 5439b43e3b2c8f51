/*
 * Four directions a drag in the cell area can take.
 */
package com.mi.globalminusscreen.homepage.cell.drag;

public enum DragDirection {
    LEFT,
    RIGHT,
    UP,
    BOTTOM
}
