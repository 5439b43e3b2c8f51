/*
 * Serves as an ExpiringCache loader whose obtain dispatches on kind. The Handler path keeps one
 * thread per LazyLooper. It records each Handler it builds in HandlerRegistry as a weak reference
 * tied to the shared reference queue, and keeps a delayed main-thread message pending. The
 * provider path unwraps the SafeProvider's delegate to reach the provider and the locator.
 */
package app.future;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.mi.globalminusscreen.service.health.utils.ExpiringCache;
import com.mi.globalminusscreen.valvalor.database.ExitInfoCollector;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.ai.AiFileRequest;
import di.container.InstanceProvider;
import di.container.SafeProvider;
import di.container.ServiceLocator;

/**
 * Kind 0 builds a Handler on a lazily started background thread. Any other kind fetches its value
 * from the InstanceProvider held by the SafeProvider source.
 */
public final class LooperTask extends ExpiringCache {
    public final int kind;
    public final Object source;

    public LooperTask(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object obtain() {
        switch (this.kind) {
            case 0:
                return createHandler();
            default:
                MethodRecorder.i(11313);
                // Any kind other than 0 needs a SafeProvider as its source, or this cast throws
                // ClassCastException.
                SafeProvider safeProvider = (SafeProvider) this.source;
                ExitInfoCollector holder = safeProvider.delegate;
                MethodRecorder.i(11312);
                InstanceProvider delegate = (InstanceProvider) holder.provider;
                Object provide = delegate.provide((ServiceLocator) holder.locator);
                MethodRecorder.o(11312);
                MethodRecorder.o(11313);
                return provide;
        }
    }

    private Object createHandler() {
        MethodRecorder.i(11762);
        LazyLooper lazyLooper = (LazyLooper) ((AiFileRequest) this.source).getPayload();
        // Throws NullPointerException here when the payload is null.
        lazyLooper.getClass();
        MethodRecorder.i(11746);
        Looper looper;
        // Locking the LazyLooper makes concurrent callers share one thread; getLooper blocks until
        // the new thread's looper is ready.
        synchronized (lazyLooper) {
            if (lazyLooper.looper == null) {
                String name = lazyLooper.owner.name;
                HandlerThread handlerThread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
                handlerThread.start();
                lazyLooper.looper = handlerThread.getLooper();
            }
            looper = lazyLooper.looper;
        }
        MethodRecorder.o(11746);

        ((AiFileRequest) this.source).getClass();
        // Each call returns a fresh Handler, though all of them post to the same looper.
        Handler handler = new Handler(looper, null);

        LazyLooper owner = (LazyLooper) ((AiFileRequest) this.source).getPayload();
        MethodRecorder.i(11732);
        // Locking the shared queue guards refs while the reference is added. Message 1 is
        // scheduled 10000 ms later only if none is already pending, so a burst of new handlers
        // shares one pending message.
        synchronized (HandlerRegistry.queue) {
            HandlerRef ref = new HandlerRef(handler, owner, HandlerRegistry.queue);
            HandlerRegistry.refs.add(ref);
            Handler handler2 = HandlerRegistry.handler;
            if (!handler2.hasMessages(1)) {
                handler2.sendEmptyMessageDelayed(1, 10000);
            }
        }
        MethodRecorder.o(11732);

        MethodRecorder.o(11762);
        return handler;
    }
}
