/*
 * Carries three objects and a long for either of two deferred callbacks. The Uploader constructor
 * prepares execute, which forwards to Uploader inside a critical section. The String constructor
 * prepares handle, which forwards to the Crashlytics proxy once a Provider arrives. Each callback
 * casts the fields to the types of its own constructor, so invoking the other callback throws
 * ClassCastException.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class UploadAction implements SynchronizationGuard.CriticalSection, Deferred.DeferredHandler {
  public final Object owner;
  public final Object payload;
  public final Object extra;
  public final long time;

    public UploadAction(Uploader uploader, Iterable iter, TransportContext context, long delta) {
        this.owner = uploader;
        this.payload = iter;
        this.extra = context;
        this.time = delta;
    }

    /**
     * Stores the timestamp and session data in the same fields that the Uploader constructor uses
     * for delta and context.
     */
    public UploadAction(String first, String second, long timestamp, StaticSessionData sessionData) {
        this.owner = first;
        this.payload = second;
        this.time = timestamp;
        this.extra = sessionData;
    }

    @Override
    public final Object execute() {
        return Uploader.b(((Uploader) this.owner), ((Iterable) this.payload), ((TransportContext) this.extra), this.time);
    }

    @Override
    public final void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy.a(((String) this.owner), ((String) this.payload), this.time, ((StaticSessionData) this.extra), provider);
    }
}
