/*
 * Contract for one named diagnostic whose runCheck inspects a BranchAppContext in coroutine style,
 * through a Continuation and an Object result.
 */
package io.branch.search.internal.doctor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.branch.search.internal.util.BranchAppContext;

import kotlin.coroutines.Continuation;

public interface DoctorCheck {

    @NonNull
    String getName();

    @Nullable
    Object runCheck(
            @NonNull final BranchAppContext context,
            @NonNull final Continuation continuation
    );
}
