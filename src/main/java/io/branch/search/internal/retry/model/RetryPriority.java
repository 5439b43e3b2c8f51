package io.branch.search.internal.retry.model;

/**
 * Priority for drop policy.
 */
public enum RetryPriority {
  /**
   * Declared from highest priority down to DROP, in the same order that RetryPolicies lists them.
   */
  ULTRA_HIGH,
  HIGH,
  MID,
  LOW,
  DROP
}
