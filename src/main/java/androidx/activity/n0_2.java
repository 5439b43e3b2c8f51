/*
 * Holds two ints; the ValueCallback passed to the constructor is not stored.
 */
package androidx.activity;

import app.function.ValueCallback;

public final class n0_2 {
    public final int a;
    public final int b;

    public n0_2(int first, int second, ValueCallback callback) {
        this.a = first;
        this.b = second;
    }
}
