/*
 * Holds a value weakly, but also pins it with a strong reference for 30 seconds after each
 * creation or lookup. The value survives garbage collection while in use and becomes collectable
 * once idle. Each access cancels the pending message 1 on a main-looper Handler and posts a new
 * one. ExpiryCallback handles that message by clearing strongRef, which leaves only the weak
 * reference. obtain supplies the value.
 */
package com.mi.globalminusscreen.service.health.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ExpiringCache extends app.ref.WeakReferenceHolder {

    public static final long CACHE_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30);
    public final Handler handler = new Handler(Looper.getMainLooper(), new ExpiryCallback(this));
    // keeps the value strongly reachable until the timeout message clears it
    public final AtomicReference strongRef = new AtomicReference<>();
    public final long timeoutMillis = CACHE_TIMEOUT_MS;

    @Override
    public final Object createInstance() {
        Object value = obtain();
        this.reference = new WeakReference(value);
        Handler handler = this.handler;
        if (value == null) {
            handler.removeMessages(1);
            return value;
        }
        this.strongRef.set(value);
        // Removing before sending leaves exactly one pending timeout, measured from the latest
        // access.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, this.timeoutMillis);
        return value;
    }

    @Override
    public final Object getInstance() {
        Reference reference = this.reference;
        Object value = reference == null ? null : reference.get();
        Handler handler = this.handler;
        if (value == null) {
            handler.removeMessages(1);
            return value;
        }
        this.strongRef.set(value);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, this.timeoutMillis);
        return value;
    }
}
