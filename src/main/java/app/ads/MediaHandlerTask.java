/*
 * Posts mc3.j at once and mc3.k 200 ms later on the shared mc3.i handler, and does nothing while
 * that handler is null.
 */
package app.ads;

import dramerex.mc3;

import android.os.Handler;

public final class MediaHandlerTask implements java.lang.Runnable {

    @Override // java.lang.Runnable
    public final void run() {
        Handler handler = mc3.i;
        if (handler != null) {
            handler.post(mc3.j);
            mc3.i.postDelayed(mc3.k, 200L);
        }
    }
}
