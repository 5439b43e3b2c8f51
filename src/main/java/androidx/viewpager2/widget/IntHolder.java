package androidx.viewpager2.widget;

/**
 * A plain mutable int holder (no viewpager2 class). Its callers keep one int in {@code value}: the
 * daily step goal (kind 8: the health widgets, StepsUpdateHelper.queryStepGoal; 0 means "no
 * goal yet"), the LZMA decoder's state (kind 3, starts at 0) and a cache's maximum size.
 */
public final class IntHolder {
    public int value;

    /** Starts at 0; {@code kind} only tells the holders apart. */
    public IntHolder(char unused, int kind) {
    }

    /** A size config: {@code value} holds the size. */
    public IntHolder(int size, int kind, boolean unused) {
        this.value = size;
    }
}
