package io.branch.search.internal.retry;

import androidx.annotation.VisibleForTesting;

/**
 * Retry-scheduler internal utils.
 */
@VisibleForTesting
public abstract class RetryUtils {

  /**
   * Sleeps current thread for the specified duration.
   * @param durationMs delay in milliseconds
   */
  @VisibleForTesting
  public static final void sleep(final long durationMs) {
    // An interrupt cuts the sleep short and the interrupt status is restored, so the caller returns early.
    try {
      Thread.sleep(durationMs);
    } catch (InterruptedException ignored) {
      Thread.currentThread().interrupt();
    }
  }

}
