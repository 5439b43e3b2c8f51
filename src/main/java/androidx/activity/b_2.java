/*
 * An immutable snapshot of a platform BackEvent: touch position, gesture progress and swipe edge.
 * The constructor reads all four through the shared a_2 helper, and toString prints them for logs.
 */
package androidx.activity;

import app.dispatch2.StringBuilderUtil;

import android.window.BackEvent;

public final class b_2 {
    // touch x
    public final float a;
    // touch y
    public final float b;
    // progress
    public final float c;
    // swipe edge
    public final int d;

    /**
     * The values are read once into final fields, so later reads of this object never go back to
     * the BackEvent.
     */
    public b_2(BackEvent backEvent) {
        a_2 helper = a_2.a;
        float touchX = helper.d(backEvent);
        float touchY = helper.e(backEvent);
        float progress = helper.b(backEvent);
        int swipeEdge = helper.c(backEvent);
        a = touchX;
        this.b = touchY;
        this.c = progress;
        this.d = swipeEdge;
    }

    @Override
    public final String toString() {
        return StringBuilderUtil.appendIntChar(new StringBuilder("BackEventCompat{touchX=").append(this.a).append(", touchY=").append(this.b).append(", progress=").append(this.c).append(", swipeEdge="), this.d, '}');
    }
}
