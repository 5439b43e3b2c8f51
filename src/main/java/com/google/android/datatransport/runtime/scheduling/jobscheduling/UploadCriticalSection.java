/*
 * Runs one of two Uploader helpers for a transport context as a critical section for a
 * synchronization guard, chosen by a kind value fixed at construction.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadCriticalSection implements SynchronizationGuard.CriticalSection {
    public final TransportContext context;
    public final int kind;
    public final Uploader uploader;

    public UploadCriticalSection(Uploader uploader, TransportContext transportContext, int kind) {
        this.kind = kind;
        this.uploader = uploader;
        this.context = transportContext;
    }

    @Override
    public final Object execute() {
        // Only kind 0 selects d; every other value, negatives included, selects a.
        switch (this.kind) {
            case 0:
                return Uploader.d(this.uploader, this.context);
            default:
                return Uploader.a(this.uploader, this.context);
        }
    }
}
