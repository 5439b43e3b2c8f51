package com.bumptech.glide.load.engine;

import android.os.Message;

/**
 * A message callback by kind: 0 is the resource recycler's (message 1 recycles the resource it
 * carries, on the main looper); 2 is a launcher overlay client's while no window handler is set,
 * which handles nothing.
 */
public class OverlayMessageCallback extends OverlayClientCallback {
    public final int kind;

    public OverlayMessageCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (kind == 0 && message.what == 1) {
            ((Resource<?>) message.obj).recycle();
            return true;
        }
        return false;
    }
}
