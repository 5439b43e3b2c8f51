/*
 * Copies a JobInfo into a new JobInfo.Builder with chosen overrides, and reads and writes the
 * extras keys that record a job's period, flex, backoff, battery requirement, preferred execute
 * time and deferred flag. The getters return the bundle defaults, false or 0, when a key was never
 * written.
 */
package io.branch.search.internal.services

import android.app.job.JobInfo
import android.os.PersistableBundle

/**
 * Each null override falls back to the job's own value, and periodic decides between setPeriodic
 * and setMinimumLatency. For example, a job with a 900000 ms interval passed periodic = false and
 * minLatency = 60000 becomes a one-off job with a 60000 ms delay. Only id, service, persistence,
 * backoff, network and extras are copied. requiresBatteryNotLow comes from the parameter and
 * defaults to false.
 */
internal fun JobInfo.toBuilder(
    minLatency: Long? = null,
    periodic: Boolean? = null,
    period: Long? = null,
    periodflex: Long? = null,
    backoffInitMillis: Long = initialBackoffMillis,
    backoffPolicy: Int = this.backoffPolicy,
    requiresBatteryNotLow: Boolean = false,
    extrasAction: (PersistableBundle) -> Unit = {},
): JobInfo.Builder {
    val builder = JobInfo.Builder(id, service)
        .setPersisted(isPersisted)
        .setBackoffCriteria(backoffInitMillis, backoffPolicy)
        .setRequiredNetworkType(networkType)
        .setRequiredNetwork(requiredNetwork)
        .setRequiresBatteryNotLow(requiresBatteryNotLow)
        .setExtras(extras
            .also(extrasAction)
        )

    if (periodic ?: isPeriodic) {
        builder.setPeriodic(
            period ?: intervalMillis,
            periodflex ?: flexMillis
        )
    } else {
        builder.setMinimumLatency(
            minLatency ?: minLatencyMillis
        )
    }

    return builder
}

internal fun PersistableBundle.setWasPeriodic(wasPeriodic: Boolean) = apply {
    putBoolean("was_periodic", wasPeriodic)
}

internal fun PersistableBundle.setPeriod(period: Long) = apply {
    putLong("period", period)
}

internal fun PersistableBundle.setPeriodFlex(periodFlex: Long?) = apply {
    // A null flex leaves any value already stored under the key unchanged.
    if (periodFlex != null) putLong("period_flex", periodFlex)
}

internal fun PersistableBundle.setRequiresBatteryNotLow(requiresBatteryNotLow: Boolean) = apply {
    putBoolean("requires_batt_not_low", requiresBatteryNotLow)
}

internal fun PersistableBundle.setPreferredExecuteTime(preferredExecuteTime: Long) = apply {
    putLong("preferred_execute_time", preferredExecuteTime)
}

internal fun PersistableBundle.setBackoffInitDelay(backoffInitDelay: Long) = apply {
    putLong("backoff_init_delay", backoffInitDelay)
}

internal fun PersistableBundle.setBackoffPolicy(backoffPolicy: Int) = apply {
    putInt("backoff_policy", backoffPolicy)
}

internal fun PersistableBundle.setDeferred(isDeferred: Boolean) = apply {
    putBoolean("is_deferred", isDeferred)
}

internal fun PersistableBundle.getWasPeriodic() =
    getBoolean("was_periodic")

internal fun PersistableBundle.getPeriod() =
    getLong("period")

internal fun PersistableBundle.getPeriodFlex() =
    getLong("period_flex")

internal fun PersistableBundle.getRequiresBatteryNotLow() =
    getBoolean("requires_batt_not_low")

internal fun PersistableBundle.getBackoffInitDelay() =
    getLong("backoff_init_delay")

internal fun PersistableBundle.getBackoffPolicy() =
    getInt("backoff_policy")

internal fun PersistableBundle.getPreferredExecuteTime() =
    getLong("preferred_execute_time")

private fun PersistableBundle.isDeferred() =
    getBoolean("is_deferred")

/**
 * Returns false for jobs whose extras never had the deferred flag set.
 */
fun JobInfo.isDeferred() = extras.isDeferred()

internal fun JobInfo.flexMillisOf(): Long? =
    flexMillis
