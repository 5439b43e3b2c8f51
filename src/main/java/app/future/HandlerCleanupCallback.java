package app.future;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.Reference;

/**
 * Message 1 of HandlerRegistry.handler: drops the refs of collected handlers and quits a looper
 * once no live handler of its LazyLooper is left; while refs remain it checks again 10 s later.
 */
public final class HandlerCleanupCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 1) {
            return false;
        }
        synchronized (HandlerRegistry.queue) {
            Reference<? extends Handler> ref;
            while ((ref = HandlerRegistry.queue.poll()) != null) {
                HandlerRegistry.refs.remove(ref);
                LazyLooper owner = ((HandlerRef) ref).owner;
                boolean inUse = false;
                for (HandlerRef other : HandlerRegistry.refs) {
                    inUse |= other.owner == owner && other.get() != null;
                }
                if (!inUse) {
                    synchronized (owner) {
                        Looper looper = owner.looper;
                        if (looper != null) {
                            looper.quitSafely();
                            owner.looper = null;
                        }
                    }
                }
            }
            if (!HandlerRegistry.refs.isEmpty()) {
                HandlerRegistry.handler.sendEmptyMessageDelayed(1, 10000);
            }
        }
        return true;
    }
}
