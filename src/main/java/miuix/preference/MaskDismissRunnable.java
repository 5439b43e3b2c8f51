/*
 * Runnable posted by MaskItemTouchListener that calls dismissMask on the listener's host on a
 * later message-loop pass; mode 0 and any other mode take the same action.
 */
package miuix.preference;

public final class MaskDismissRunnable implements Runnable {
    public final int mode;
    public final MaskItemTouchListener listener;

    public MaskDismissRunnable(MaskItemTouchListener host, int mode) {
        this.mode = mode;
        this.listener = host;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.listener.host.dismissMask();
                return;
            default:
                this.listener.host.dismissMask();
                return;
        }
    }
}
