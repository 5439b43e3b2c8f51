/*
 * Holds the looper of one registry's background thread; it stays null until LooperTask first
 * starts that thread.
 */
package app.future;

import android.os.Looper;

public final class LazyLooper {
    public final HandlerRegistry owner;

    public Looper looper;

    public LazyLooper(HandlerRegistry owner) {
        this.owner = owner;
    }
}
