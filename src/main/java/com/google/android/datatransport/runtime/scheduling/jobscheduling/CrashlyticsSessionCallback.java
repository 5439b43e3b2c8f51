/*
 * Stores three objects and a long timestamp, and forwards them to one of two static helpers
 * depending on which interface is called. The constructor used decides what each field holds.
 * execute only works on instances built from an Uploader, and handle only on those built from two
 * strings and session data.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class CrashlyticsSessionCallback implements SynchronizationGuard.CriticalSection, Deferred.DeferredHandler {
    public final Object owner;
    public final Object payload;
    public final Object primary;
    public final long timestamp;

    public CrashlyticsSessionCallback(Uploader uploader, Iterable iterable, TransportContext transportContext, long timestamp) {
        this.owner = uploader;
        this.primary = iterable;
        this.payload = transportContext;
        this.timestamp = timestamp;
    }

    @Override
    public final Object execute() {
        Uploader uploader = (Uploader) this.owner;
        return Uploader.b(uploader, (Iterable) this.primary, (TransportContext) this.payload, this.timestamp);
    }

    @Override
    public final void handle(Provider provider) {
        // The fields are cast back to the second constructor's argument types, so calling this on
        // an instance built from an Uploader fails with ClassCastException, and execute fails the
        // same way on an instance built by that constructor.
        CrashlyticsNativeComponentDeferredProxy.a((String) this.owner, (String) this.primary, this.timestamp, (StaticSessionData) this.payload, provider);
    }

    public CrashlyticsSessionCallback(String owner, String primary, long timestamp, StaticSessionData staticSessionData) {
        this.owner = owner;
        this.primary = primary;
        this.timestamp = timestamp;
        this.payload = staticSessionData;
    }
}
