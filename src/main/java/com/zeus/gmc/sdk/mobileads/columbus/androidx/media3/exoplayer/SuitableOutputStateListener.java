/*
 * Bridges a BackgroundThreadStateHandler state change to a SuitableOutputChecker.Callback. It
 * forwards the two states, as Booleans, to a helper on the API 23 or API 35 checker
 * implementation.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.util.BackgroundThreadStateHandler;

public final class SuitableOutputStateListener implements BackgroundThreadStateHandler.StateChangeListener {
    public final int kind;
    public final SuitableOutputChecker.Callback callback;

    public SuitableOutputStateListener(SuitableOutputChecker.Callback callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    @Override
    public final void onStateChanged(Object obj, Object obj2) {
        int i = this.kind;
        // Both states are cast to Boolean, so the handler feeding this listener must hold Boolean
        // state. The casts accept null, which reaches the helper as is, and the two values keep
        // the order the handler passes them in.
        Boolean bool = (Boolean) obj;
        Boolean bool2 = (Boolean) obj2;
        SuitableOutputChecker.Callback callback = this.callback;
        // Kind 0 goes to the ImplApi23 helper, and any other value goes to the ImplApi35 helper.
        switch (i) {
            case 0:
                DefaultSuitableOutputChecker.ImplApi23.a(callback, bool, bool2);
                break;
            default:
                DefaultSuitableOutputChecker.ImplApi35.c(callback, bool, bool2);
                break;
        }
    }
}
