package io.branch.search.internal.retry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import io.branch.search.internal.retry.model.EventState;
import io.branch.search.internal.retry.model.RetryDecision;
import io.branch.search.internal.retry.model.RetryRecord;

import java.util.List;

import kotlin.Pair;

/**
 * Repository interface for storing and tracking retry records.
 */
public interface RetryRepository {

  /**
   * Adds a new click event for the url.
   * @param url click url.
   * @return the stored RetryRecord with its id.
   */
  @NonNull RetryRecord getEventState(@NonNull String url);

  /**
   * Get all RetryRecord's by state.
   * @param state state of events.
   * @return list of all events with the given state.
   */
  @NonNull List<RetryRecord> getEventsByState(@NonNull EventState ... state);

  /**
   * Sets the next retry time of the given event.
   * @param id event id.
   * @param time next retry timestamp.
   */
  void updateTimestamps(long id, long time);

  /**
   * Saves the retry policies.
   * @param policies retry policies to save.
   */
  void save(@NonNull List<RetryDecision> policies);

  /**
   * Updates the given event id with the new event state, optionally setting the crashed/failed
   * counts.
   *
   * @param id event id.
   * @param state new event state
   * @param crashCount (nullable) new crashed count, null keeps it.
   * @param failCount (nullable) new failed count, null keeps it.
   */
  void updateEventState(
    long id,
    @NonNull EventState state,
    @Nullable Integer crashCount,
    @Nullable Integer failCount
  );

  /**
   * Drops the entry with the given id.
   * @param id event id.
   */
  void deleteOlderThan(long id);

  /**
   * Reset repository.
   */
  @VisibleForTesting
  void reset();

  /**
   * Get the retry policies saved in repository.
   * @return list of retry policies.
   */
  @NonNull List<RetryDecision> getAllEvents();

  /**
   * Gets the next pending event (not succeeded or processing) with its scheduled time.
   * @return pair of event and time, or null when none is scheduled.
   */
  @Nullable Pair<RetryRecord, Long> getCounts();

  /**
   * Carries the default-argument form of updateEventState: each set mask bit replaces that
   * argument with null.
   */
  abstract class DefaultImpls {
    /**
     * Calls updateEventState, passing null for each count whose bit is set in the mask.
     */
    public static void updateEventState(
      RetryRepository repository,
      long id,
      EventState state,
      Integer crashCount,
      Integer failCount,
      int mask,
      Object superCall
    ) {
      // A non-null superCall is rejected because super calls with default arguments are
      // unsupported here.
      if (superCall != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateEventState");
      }
      // Bit 4 covers crashCount and bit 8 covers failCount; other bits are
      // ignored. Mask 12 passes null for both, and mask 4 nulls only the crash count.
      repository.updateEventState(
        id,
        state,
        (mask & 4) != 0 ? null : crashCount,
        (mask & 8) != 0 ? null : failCount
      );
    }
  }
}
