/*
 * Abstract base that pairs an x-axis and a y-axis Spring with nested-scroll dispatch, offset
 * bounds, edge checks and a vibrate hook, all left for subclasses to implement.
 */
package miuix.spring.view;

import androidx.annotation.Keep;

import spring.Spring;

public abstract class SpringHelper implements SpringStateListener {
    public Spring xSpring;
    public Spring ySpring;

    public abstract void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed);

    public abstract boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type);

    public abstract int getMinOffset();

    public abstract int getMaxOffset();

    public abstract boolean isRunning();

    public abstract boolean isAtStart();

    public abstract boolean isAtEnd();

    @Keep
    public abstract void vibrate();
}
