/*
 * Runs one of three actions on a SystemKeyEventReceiver, chosen by the mode given at construction.
 * Mode 0 dispatches a pending key when the receiver's entered flag is false. Mode 1 unregisters
 * the receiver from the application. Any other mode registers it for two broadcast actions. Errors
 * while registering or unregistering are logged rather than thrown.
 */
package app.util4;

import android.content.IntentFilter;

import app.tracking.util.AbstractTrackingDecoder;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.utils.SystemKeyEventReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SystemKeyEventRunnable implements Runnable {
    public final int mode;
    public final SystemKeyEventReceiver receiver;

    public SystemKeyEventRunnable(SystemKeyEventReceiver systemKeyEventReceiver, int mode) {
        this.mode = mode;
        this.receiver = systemKeyEventReceiver;
    }

    @Override
    public final void run() {
        SystemKeyEventReceiver systemKeyEventReceiver = this.receiver;
        switch (this.mode) {
            case 0:
                if (!systemKeyEventReceiver.entered) {
                    systemKeyEventReceiver.dispatchPendingKey();
                    return;
                }
                return;
            case 1:
                final int keyCode = SystemKeyEventReceiver.NO_KEY_CODE;
                try {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered; that case is caught and logged here.
                    PAApplication.getInstance().unregisterReceiver(systemKeyEventReceiver);
                    return;
                } catch (Exception e) {
                    Logger2.errorWithThrowable("com.mi.globalminusscreen.utils.SystemKeyEventReceiver", "onClosed", e);
                    return;
                }
            // This branch covers every mode other than 0 and 1.
            default:
                AtomicBoolean atomicBoolean = systemKeyEventReceiver.pendingDispatch;
                try {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.mi.globalminusscreen.action.BACK");
                    intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                    AbstractTrackingDecoder.registerExportedReceiver(PAApplication.getInstance(), systemKeyEventReceiver, intentFilter);
                    // pendingDispatch becomes true only after registration succeeds. A failure
                    // below sets it back to false if it was true.
                    atomicBoolean.compareAndSet(false, true);
                    return;
                } catch (Exception e) {
                    Logger2.errorWithThrowable("com.mi.globalminusscreen.utils.SystemKeyEventReceiver", "onOpened", e);
                    atomicBoolean.compareAndSet(true, false);
                    return;
                }
        }
    }
}
