/*
 * Static clock: now calls get on the shared pool, discards the result, and returns
 * System.nanoTime.
 */
package app.clock;

import android.view.animation.AnimationUtils;

import androidx.camera.core.impl.utils.e_2;

public abstract class Clock2 extends AnimationUtils {
    public static final e_2 pool = new e_2(6);

    /**
     * 返回 System.nanoTime的时钟
     */
    public static long now() {
        pool.get();
        return System.nanoTime();
    }
}
