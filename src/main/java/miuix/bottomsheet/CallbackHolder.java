package miuix.bottomsheet;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Pairs a KeyEvent.Callback with an int code. The dialog registers itself with code 0, as the
 * sheet's callback: a sheet hidden by a swipe cancels the dialog.
 */
public final class CallbackHolder extends BottomSheetBehavior.BottomSheetCallback {
    public final int code;
    public final KeyEvent.Callback callback;

    public CallbackHolder(KeyEvent.Callback callback, int i) {
        this.code = i;
        this.callback = callback;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            ((Dialog) callback).cancel();
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
