/*
 * Volley request queue that can hold a request back for a delay before adding it. Each delayed
 * request gets a DelayedRequestHelper that posts a task to a Handler. The pending map links each
 * request to its helper, so a second delay for the same request replaces the first, and
 * cancellation can reach requests that are not yet queued. When the task runs, it drops its map
 * entry and adds the request to the queue. Every cancel path ends in the overridden
 * cancelAll(filter), which cancels matches both in Volley and in the pending map.
 */
package com.xiaomi.miglobaladsdk.nativead.streamad;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.util4.Logger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdRequestQueue extends RequestQueue {

    public static final int CAPACITY = 10;
    /**
     * Maps each request to its scheduled helper; an entry leaves when its task fires or when a
     * cancel filter matches it.
     */
    private final Map<Request<?>, DelayedRequestHelper> pendingHelpers = new HashMap<Request<?>, DelayedRequestHelper>(CAPACITY);

    public AdRequestQueue(Cache cache, Network network) {
        super(cache, network);
    }

    public void addDelayedRequest(@NonNull Request<?> request, int delayMs) {
        if (request == null) {
            throw new NullPointerException("request can not be null");
        }
        putDelayedHelper(request, new DelayedRequestHelper(request, delayMs));
    }

    public void putDelayedHelper(Request<?> request, DelayedRequestHelper delayedRequestHelper) {
        if (delayedRequestHelper == null) {
            String msg = "delayedRequestHelper can not be null";
            Logger2.error("StreamAd_AdRequestQueue", msg);
            throw new NullPointerException(msg);
        }
        // When a request is already pending, its old callback is removed first, so the request is
        // added only once, after the new delay.
        if (pendingHelpers.containsKey(request)) {
            pendingHelpers.get(request).cancel2();
        }
        delayedRequestHelper.schedule();
        pendingHelpers.put(request, delayedRequestHelper);
    }

    public void cancel(@NonNull final Request<?> request) {
        if (request == null) {
            throw new NullPointerException("request can not be null");
        }
        cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> candidate) {
                // Matches by identity, so only this exact request object is cancelled, whether it
                // is already queued or still waiting.
                return request == candidate;
            }
        });
    }

    public void cancelAll(@NonNull final Object tag) {
        if (tag == null) {
            String msg = "tag can not be null";
            Logger2.error("StreamAd_AdRequestQueue", msg);
            throw new NullPointerException(msg);
        }
        cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> candidate) {
                // Tags are compared with == and not equals, so only the same tag object matches.
                return candidate.getTag() == tag;
            }
        });
        cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> candidate) {
                return candidate.getClass() != null && tag == null;
            }
        });
    }

    @Override
    public void cancelAll(@NonNull RequestQueue.RequestFilter filter) {
        if (filter == null) {
            Logger2.error("StreamAd_AdRequestQueue", "filter can not be null");
            throw new NullPointerException("filter can not be null");
        }
        // super cancels requests that Volley already holds; the loop then handles those still
        // waiting on their delay, which Volley has not yet seen.
        super.cancelAll(filter);
        Iterator<Map.Entry<Request<?>, DelayedRequestHelper>> iterator = pendingHelpers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Request<?>, DelayedRequestHelper> entry = iterator.next();
            if (filter.apply(entry.getKey())) {
                // The request is marked cancelled and its pending callback removed, so it neither
                // runs nor gets added later.
                entry.getKey().cancel();
                entry.getValue().cancel2();
                // Removing through the iterator lets entries be dropped while the map is being
                // walked without a ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    public class DelayedRequestHelper {
        final Runnable task;
        final int delayMs;
        final Handler handler;

        public DelayedRequestHelper(Request<?> request, int delayMs) {
            // new Handler() binds to the calling thread's Looper, so this constructor needs a
            // thread that has one, and the task then runs on that thread.
            this(request, delayMs, new Handler());
        }

        public DelayedRequestHelper(final Request<?> request, int delayMs, Handler handler) {
            this.delayMs = delayMs;
            this.handler = handler;
            this.task = new Runnable() {
                @Override
                public void run() {
                    // The entry is dropped before add, so a later cancel does not find a helper
                    // whose task has already run.
                    pendingHelpers.remove(request);
                    AdRequestQueue.this.add(request);
                }
            };
        }

        public void schedule() {
            handler.postDelayed(task, delayMs);
        }

        public void cancel2() {
            // Only removes a callback that has not run yet; on its own it does not cancel the
            // request.
            this.handler.removeCallbacks(task);
        }
    }
}
