package miuix.bottomsheet;

import android.view.KeyEvent;

/**
 * Pairs a KeyEvent.Callback with an int code. The dialog registers itself with code 0.
 */
public final class CallbackHolder {
    public final int code;
    public final KeyEvent.Callback callback;

    public CallbackHolder(KeyEvent.Callback callback, int i) {
        this.code = i;
        this.callback = callback;
    }
}
