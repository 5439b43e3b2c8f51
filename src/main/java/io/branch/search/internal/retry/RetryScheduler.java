/*
 * Declares how one RetryRecord is scheduled, with two no-argument Kotlin callbacks: one for when
 * it is scheduled and one for completion.
 */
package io.branch.search.internal.retry;

import io.branch.search.internal.retry.model.RetryRecord;

import org.jetbrains.annotations.NotNull;

/**
 * Handles RetryRecord scheduling.
 */

public interface RetryScheduler {

  void schedule(
    @NotNull RetryRecord retryEvent,
    @NotNull final kotlin.jvm.functions.Function0<kotlin.Unit> doOnScheduled,
    @NotNull final kotlin.jvm.functions.Function0<kotlin.Unit> doOnComplete
  );

}
