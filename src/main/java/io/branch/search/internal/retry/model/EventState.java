package io.branch.search.internal.retry.model;

/**
 * Retry status.
 */
public enum EventState {
  /**
   * Retry event is new, or not scheduled for retry yet.
   */
  NEW,
  /**
   * Retry event has failed, or still failing.
   */
  FAIL,
  /**
   * Retry succeeded w/o an error.
   */
  SUCCESS,
  /**
   * Retry is being processed right now.
   */
  PROCESSING,
  /**
   * Retry was deleted from the queue by some of the retry-queue policies.
   */
  DROPPED
}
