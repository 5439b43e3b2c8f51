package androidx.viewpager2.widget;

/**
 * A plain mutable int holder (no viewpager2 class). Its callers keep one int in {@code h}: the
 * daily step goal (kind 8: the health widgets, StepsUpdateHelper.queryStepGoal; 0 means "no
 * goal yet"), the LZMA decoder's state (kind 3, starts at 0) and a cache's maximum size.
 */
public final class c_2 {
    public int h;

    /** Starts at 0; {@code kind} only tells the holders apart. */
    public c_2(char unused, int kind) {
    }

    /** A size config: {@code h} holds the size. */
    public c_2(int size, int kind, boolean unused) {
        this.h = size;
    }
}
