/*
 * Names a lazily started background thread and holds its LazyLooper. The static queue, refs set
 * and main-looper handler are shared by all registries to track the Handlers created on these
 * threads.
 */
package app.future;

import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArraySet;

import app.ai.AiFileRequest;

import java.lang.ref.ReferenceQueue;

public final class HandlerRegistry {

    public static final ReferenceQueue<Handler> queue = new ReferenceQueue<>();

    public static final ArraySet<HandlerRef> refs = new ArraySet<>(0);

    public static final Handler handler = new Handler(Looper.getMainLooper(), new HandlerCleanupCallback());

    public final String name;
    public final LazyLooper lazyLooper = new LazyLooper(this);
    public final AiFileRequest handlerSource = new AiFileRequest(lazyLooper);

    public HandlerRegistry(String name) {
        this.name = name;
    }
}
