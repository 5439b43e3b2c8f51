/*
 * Runnable that hands its stored rectangle to applyBounds on the owner's listener, which it reads
 * at run time; if the listener is null, it does nothing.
 */
package app.widget.drag;

import android.graphics.Rect;

import messenger.MessengerMessage;
import app.search.request.DelegatingListener;

public final class RectDispatcher implements Runnable {
    public final int mode;
    public final MessengerMessage owner;
    public final Rect rect;

    public RectDispatcher(MessengerMessage owner, Rect rect, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.rect = rect;
    }

    @Override
    public void run() {
        // The switch has only the shared default path, so every mode value behaves the same.
        switch (mode) {
            case 0:
            default:
                DelegatingListener listener = owner.listener;
                if (listener != null) {
                    listener.applyBounds(rect);
                }
                break;
        }
    }
}
