/*
 * Wraps a PhoneStateListener that turns call-state changes into a boolean callback, holding that
 * callback only through a WeakReference so the tracker does not keep it from being
 * garbage-collected.
 */
package miui.player;

import android.content.Context;
import android.telephony.PhoneStateListener;

import java.lang.ref.WeakReference;

public final class ListenPhoneStateUtils {
    public final Context context;
    public MyPhoneStateListener phoneStateListener;
    public boolean listening = false;

    public static class MyPhoneStateListener extends PhoneStateListener {
        public WeakReference<CallStateListener> callbackRef;
        /**
         * -1 marks that no state has been received yet.
         */
        public int lastCallState = -1;

        public MyPhoneStateListener(CallStateListener callback) {
            this.callbackRef = new WeakReference<>(callback);
        }

        // Reports only once ringing has been seen, so the initial idle state is not delivered.
        @Override
        public final void onCallStateChanged(int state, String phoneNumber) {
            CallStateListener callback;
            // The first event is dropped unless it is state 1, but lastCallState is still set, so
            // every later event is delivered. Example: states 0, 1, 0 give no call, then true,
            // then false.
            if (!(this.callbackRef == null || (state != 1 && this.lastCallState == -1) || (callback = this.callbackRef.get()) == null)) {
                callback.onRingingChanged(state == 1);
            }
            this.lastCallState = state;
        }
    }

    public interface CallStateListener {
        void onRingingChanged(boolean ringing);
    }


    public ListenPhoneStateUtils(Context context, CallStateListener listener) {
        this.context = context.getApplicationContext();
        this.phoneStateListener = new MyPhoneStateListener(listener);
    }
}
