/*
 * Output of schedule: records to run with their times, and records to drop.
 */
package io.branch.search.internal.retry

import io.branch.search.internal.retry.model.RetryRecord

internal data class ScheduleResult(val scheduled: List<Schedule>, val drop: List<RetryRecord>)
