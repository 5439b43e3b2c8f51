/*
 * Forwards the callback to a listener held only weakly, so a pending check does not keep that
 * listener alive; once it is collected, results are dropped without notice.
 */
package app.countlimit;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.WeakReference;

public final class WeakLimitCompleteListener implements LimitCompleteListener {
    public WeakReference<LimitCompleteListener> listenerRef;
    @Override
    public final void onCountLimitComplete(LimitResult result) {
        MethodRecorder.i(8177);
        LimitCompleteListener listener = listenerRef.get();
        if (listener != null) {
            listener.onCountLimitComplete(result);
        }
        MethodRecorder.o(8177);
    }
}
