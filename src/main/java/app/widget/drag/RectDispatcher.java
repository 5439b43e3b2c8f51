package app.widget.drag;

import android.graphics.Rect;

import message.Message2;
import app.search.request.DelegatingListener;

public final class RectDispatcher implements Runnable {
    public final int mode;
    public final Message2 owner;
    public final Rect rect;

    public RectDispatcher(Message2 owner, Rect rect, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.rect = rect;
    }

    @Override
    public void run() {
        // Every mode takes the same path. The rect is dropped when the owner has no listener.
        switch (mode) {
            case 0:
            default:
                DelegatingListener listener = owner.listener;
                if (listener != null) {
                    listener.applyRect(rect);
                }
                break;
        }
    }
}
