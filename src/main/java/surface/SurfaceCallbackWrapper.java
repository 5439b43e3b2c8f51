/*
 * Holds the callback only through a WeakReference, so registering this wrapper with a
 * SurfaceHolder does not keep the callback reachable. Each of the three events is passed on while
 * the referent exists and dropped without error once it has been collected.
 */
package surface;

import android.view.SurfaceHolder;

import com.bykv.vk.openvk.qdl.qdl.qdl.mo.lnr;

import java.lang.ref.WeakReference;

// Forwards surface events to the callback while it is still alive
public final class SurfaceCallbackWrapper implements SurfaceHolder.Callback {
    public final WeakReference callbackRef;

    public SurfaceCallbackWrapper(lnr callback) {
        this.callbackRef = new WeakReference(callback);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The cast requires the referent to implement SurfaceHolder.Callback; otherwise each event
        // throws ClassCastException.
        SurfaceHolder.Callback callback = (SurfaceHolder.Callback) this.callbackRef.get();
        if (callback != null) {
            callback.surfaceCreated(holder);
        }

    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        SurfaceHolder.Callback callback = (SurfaceHolder.Callback) this.callbackRef.get();
        if (callback != null) {
            callback.surfaceChanged(holder, format, width, height);
        }

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = (SurfaceHolder.Callback) this.callbackRef.get();
        if (callback != null) {
            callback.surfaceDestroyed(holder);
        }

    }
}
