package io.branch.search.internal.retry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import io.branch.search.internal.retry.model.EventState;
import io.branch.search.internal.retry.model.RetryRecord;

import java.util.List;

import kotlin.Pair;

/**
 * Repository interface for storing and tracking retry records.
 */
public interface RetryRepository {

  /**
   * Gets RetryRecord's by id.
   * @param id retry event id.
   * @return RetryRecord model / or null.
   */
  @Nullable RetryRecord.ClickEvent getEventState(@NonNull String id);

  /**
   * Get all RetryRecord's by state.
   * @param state state of events.
   * @return list of all events with the given state.
   */
  @NonNull List<RetryRecord.ClickEvent> getEventsByState(@NonNull EventState ... state);

  /**
   * Updates the given event records with a new retry timestamps.
   * @param previousRetryTs previous retry timestamp.
   * @param nextRetryTs next retry timestamp.
   */
  void updateTimestamps(long previousRetryTs, long nextRetryTs);

  /**
   * Save a new RetryRecord.
   * @param retries retry records to save.
   */
  void save(@NonNull List<RetryRecord> retries);

  /**
   * Updates the given event id with the new event state, optionally revisiting the failed/crashed
   * count update.
   *
   * @param id event id.
   * @param state new event state
   * @param failedCountIncrement (nullable) new failed count increment value.
   * @param crashCountIncrement (nullable) new crashed count increment value.
   */
  void updateEventState(
    long id,
    @NonNull EventState state,
    @Nullable Integer failedCountIncrement,
    @Nullable Integer crashCountIncrement
  );

  /**
   * Delete all entries before certain timestamp.
   * This will allow housekeeping for the database stability.
   * @param oldestTs oldest timestamp.
   */
  void deleteOlderThan(long oldestTs);

  /**
   * Reset repository.
   */
  @VisibleForTesting
  void reset();

  /**
   * Get all events saved in repository.
   * @return list of retry events.
   */
  @NonNull List<RetryRecord.ClickEvent> getAllEvents();

  /**
   * Gets total and longest retry counts.
   * @return pair of longest link retry counter and total.
   */
  @NonNull Pair<Integer, Integer> getCounts();

  /**
   * Carries the default-argument form of updateEventState: each set mask bit replaces that
   * argument with null.
   */
  abstract class DefaultImpls {
    /**
     * Calls updateEventState, passing null for each increment whose bit is set in the mask.
     */
    public static void updateEventState(
      RetryRepository repository,
      long id,
      EventState state,
      Integer failedCountIncrement,
      Integer crashCountIncrement,
      int mask,
      Object superCall
    ) {
      // A non-null superCall is rejected because super calls with default arguments are
      // unsupported here.
      if (superCall != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateEventState");
      }
      // Bit 4 covers failedCountIncrement and bit 8 covers crashCountIncrement; other bits are
      // ignored. Mask 12 passes null for both, and mask 4 nulls only the failed count.
      repository.updateEventState(
        id,
        state,
        (mask & 4) != 0 ? null : failedCountIncrement,
        (mask & 8) != 0 ? null : crashCountIncrement
      );
    }
  }
}
