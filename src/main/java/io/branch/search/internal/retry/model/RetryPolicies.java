/*
 * Holds a fixed list of five RetryDecision entries, one for each RetryPriority in declaration
 * order, and returns it through getPolicies.
 */
package io.branch.search.internal.retry.model;

import java.util.List;
import java.util.concurrent.TimeUnit;


/**
 * Retry policies.
 */
public abstract class RetryPolicies {

  /**
   * Each entry takes a priority and two millisecond values built with TimeUnit. For example, HIGH
   * gets 30 minutes (1,800,000 ms) and 1 minute (60,000 ms), and DROP gets 3 days and 0.
   */
  public static final List<RetryDecision> policies = kotlin.collections.CollectionsKt.listOf(new RetryDecision[]{
    new RetryDecision(
      RetryPriority.ULTRA_HIGH,
      0L,
      TimeUnit.SECONDS.toMillis(30L)
    ),
    new RetryDecision(
      RetryPriority.HIGH,
      TimeUnit.MINUTES.toMillis(30L),
      TimeUnit.MINUTES.toMillis(1L)
    ),
    new RetryDecision(
      RetryPriority.MID,
      TimeUnit.MINUTES.toMillis(90L),
      TimeUnit.MINUTES.toMillis(2L)
    ),
    new RetryDecision(
      RetryPriority.LOW,
      TimeUnit.HOURS.toMillis(22L),
      TimeUnit.HOURS.toMillis(4L)
    ),
    new RetryDecision(
      RetryPriority.DROP,
      TimeUnit.DAYS.toMillis(3L),
      0L
    )
  });

  public static final List<RetryDecision> getPolicies() {
    return policies;
  }

}
