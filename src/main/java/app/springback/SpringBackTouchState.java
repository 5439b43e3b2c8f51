/*
 * Plain mutable record of one touch gesture: active pointer, layout, orientation, down point and
 * slop.
 */
package app.springback;

import miuix.springback.view.SpringBackLayout;

public final class SpringBackTouchState {
    public int activePointer;
    public SpringBackLayout layout;
    public int orientation;
    public float downX;
    public float downY;
    public int touchSlop;
}
