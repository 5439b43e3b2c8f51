/*
 * Groups the app-usage, release-logger and search-initialization checks into one DoctorChecks set.
 * The check method hands this instance, the context and the continuation to
 * DoctorChecks.Runner.runChecks.
 */
package io.branch.search.internal.doctor;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link DoctorChecks} implementation that lists the checks relevant to system-configuration and environment problems.
 */
public final class SystemDoctor implements DoctorChecks {
    /**
     * A Kotlin listOf over an array keeps this order, and a new list is built for each
     * SystemDoctor instance.
     */
    public final List<DoctorCheck> checks = kotlin.collections.CollectionsKt.listOf(new DoctorCheck[]{
            new AppUsageCheck(),
            new ReleaseLoggerCheck(),
            new SearchInitCheck()
    });

    @Override
    public List<DoctorCheck> getChecks() {
        return checks;
    }

    @Override
    @Nullable
    public Object check(
            @NotNull final Context context,
            @NotNull final Continuation continuation
    ) { return DoctorChecks.Runner.runChecks(this, context, continuation); }
}
