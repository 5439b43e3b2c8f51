/*
 * Groups the release-logger and proxy-initialization checks into one DoctorChecks set. The check
 * method delegates to DoctorChecks.Runner.runChecks, passing this instance, the Android context
 * and the continuation.
 */
package io.branch.search.internal.doctor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * {@link DoctorChecks} implementation that lists the checks relevant to connectivity problems.
 */
public final class ConnectivityDoctor implements DoctorChecks {
    /**
     * A Kotlin listOf over an array keeps the array's order, so the checks are listed in exactly
     * this order.
     */
    @NonNull
    public final List<DoctorCheck> checks = kotlin.collections.CollectionsKt.listOf(new DoctorCheck[]{
            new ReleaseLoggerCheck(),
            new ProxyInitCheck()
    });

    @NonNull @Override
    public List<DoctorCheck> getChecks() {
        return checks;
    }

    @Override
    @Nullable
    public Object check(
            @NonNull final Context context,
            @NonNull final Continuation continuation
    ) { return DoctorChecks.Runner.runChecks(this, context, continuation); }
}
