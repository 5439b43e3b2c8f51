/*
 * Builds JobScheduler JobInfo objects for several background jobs and can rebuild them when the
 * network state changes. Each subclass fills a fresh JobInfo.Builder in configure with its
 * latency, persistence, network, battery and backoff settings, and the ping specs also attach a
 * PersistableBundle with PING_PARAMS and QUERY_ID, which PingService reads. buildJobInfo then
 * writes the preferred run time, period, flex, backoff and battery setting into the built job's
 * extras. applyOfflineStatus reads those extras back, so jobs passed to it are expected to come
 * from buildJobInfo.
 */
package io.branch.search.internal.services

import android.app.job.JobInfo
import android.app.job.JobInfo.NETWORK_TYPE_ANY
import android.app.job.JobInfo.NETWORK_TYPE_UNMETERED
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import io.branch.search.internal.RemoteConfig
import io.branch.search.internal.offlinemode.NetworkState
import io.branch.search.internal.rawsqlite.AggregateAnalyticsQueryResult
import io.branch.search.internal.rawsqlite.BindingResolver
import io.branch.search.internal.rawsqlite.BundleUpdateService
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

internal sealed class JobSpec(
    val jobId: Int,
    val serviceClass: Class<*>
) {

    /**
     * Lets subclasses pass a JobType, whose id becomes the job id; ScheduledQueryJobSpec passes
     * the id straight to the primary constructor instead.
     */
    constructor(jobType: JobType, serviceClass: Class<*>) : this(jobType.id, serviceClass)

    /**
     * Each subclass sets its constraints on the builder it is given and returns that same builder;
     * buildJobInfo supplies a builder already bound to jobId and serviceClass.
     */
    abstract fun configure(builder: JobInfo.Builder): JobInfo.Builder

    fun buildJobInfo(context: Context): JobInfo {
        // configure runs first, so any extras bundle a subclass sets is the one that receives the
        // fields written below.
        val info = configure(JobInfo.Builder(jobId, ComponentName(context, serviceClass))).build()
        val extras = info.extras
        val now = System.currentTimeMillis()

        // Stores an absolute time rather than the latency: with now = 1,000 and a minimum latency
        // of 600, 1,600 is saved, and applyOfflineStatus later turns it back into the remaining
        // delay.
        extras.setPreferredExecuteTime(now + info.minLatencyMillis)
        extras.setWasPeriodic(info.isPeriodic)
        extras.setPeriod(info.intervalMillis)
        extras.setPeriodFlex(info.flexMillisOf())
        extras.setBackoffPolicy(info.backoffPolicy)
        extras.setBackoffInitDelay(info.initialBackoffMillis)
        extras.setRequiresBatteryNotLow(info.isRequireBatteryNotLow)

        return info
    }

    /**
     * Runs BundleUpdateService after the given delay, on any network, only when battery is not
     * low, kept across reboots, retrying with exponential backoff that starts at 600,000 ms.
     */
    class BundleUpdateJobSpec(private val minLatency: Long) :
        JobSpec(JobType.BUNDLE_UPDATE, BundleUpdateService::class.java) {

        override fun configure(builder: JobInfo.Builder): JobInfo.Builder {
            builder.apply {
                setMinimumLatency(minLatency)
                setPersisted(true)
                setRequiredNetworkType(NETWORK_TYPE_ANY)
                setRequiresBatteryNotLow(true)
                setBackoffCriteria(10.minutes.inWholeMilliseconds, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
            }
            return builder
        }
    }

    /**
     * Runs ScheduledQueryService after the given delay with no network constraint, kept across
     * reboots, retrying with exponential backoff from 30,000 ms; ScheduledQueryService schedules
     * the next one with a one-hour delay.
     */
    class ScheduledQueryJobSpec(private val minLatency: Long) :
        JobSpec(JobType.SCHEDULED_QUERIES.id, ScheduledQueryService::class.java) {

        override fun configure(builder: JobInfo.Builder): JobInfo.Builder {
            builder.apply {
                setMinimumLatency(minLatency)
                setPersisted(true)
                setBackoffCriteria(30.seconds.inWholeMilliseconds, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
            }
            return builder
        }
    }

    /**
     * Takes its timing and constraints from an analytics query result; each nullable field is
     * applied only when present, so JobInfo's defaults remain for the rest.
     */
    class PingJobSpec(jobId: Int, aggregateAnalyticsQueryResult: AggregateAnalyticsQueryResult) :
        JobSpec(jobId, PingService::class.java) {

        private val result = aggregateAnalyticsQueryResult

        override fun configure(builder: JobInfo.Builder): JobInfo.Builder {
            builder.apply {
                setMinimumLatency(result.min_wait_time)
                setOverrideDeadline(result.max_wait_time)
                setPersisted(true)
                if (result.requires_charging != null) {
                    setRequiresCharging(result.requires_charging)
                }
                if (result.requires_idle_device != null) {
                    setRequiresDeviceIdle(result.requires_idle_device)
                }

                // Backoff is set only when both the initial delay and the policy are given; either
                // one alone is ignored.
                if (result.initial_backoff_millis != null && result.back_off_type != null) {
                    setBackoffCriteria(result.initial_backoff_millis, result.back_off_type)
                }

                if (result.must_not_have_low_battery != null) {
                    setRequiresBatteryNotLow(result.must_not_have_low_battery)
                }

                if (result.requires_storage_not_low != null) {
                    setRequiresStorageNotLow(result.requires_storage_not_low)
                }

                // With only_on_wifi true the job needs an unmetered network; when neither this
                // flag nor requires_connectivity is true, no network type is set here.
                if (result.only_on_wifi == true) {
                    setRequiredNetworkType(NETWORK_TYPE_UNMETERED)
                }

                // This runs after the onlyOnWifi check, so when both flags are true the unmetered
                // requirement is kept.
                if (result.requires_connectivity == true && result.only_on_wifi != true) {
                    setRequiredNetworkType(NETWORK_TYPE_ANY)
                }
            }
            // This bundle replaces any earlier extras on the builder, and the timestamp records
            // when configure ran.
            val bundle = PersistableBundle()
            bundle.putString("PING_PARAMS", result.params)
            bundle.putString("QUERY_ID", result.query_id.toString())
            bundle.putLong("AA_PING_SCHEDULING_TIMESTAMP", System.currentTimeMillis())
            builder.setExtras(bundle)
            return builder
        }

        companion object
    }

    /**
     * Sends an error report through PingService: zero minimum latency and a zero deadline let it
     * run as soon as it is scheduled, on any network, retrying with exponential backoff from
     * 30,000 ms.
     */
    class ErrorPingJobSpec(
        branchRemoteConfiguration: RemoteConfig,
        val id: Int,
        private val timestamp: Long,
        val exception: Exception,
        private val bind: BindingResolver = BindingResolver.DefaultBindings()
    ) : JobSpec(JobType.ERROR_PING, PingService::class.java) {

        /**
         * The rule strings are read from the remote configuration once, when the spec is
         * constructed.
         */
        private val rules: List<String> = branchRemoteConfiguration.errorPingParamRule

        override fun configure(builder: JobInfo.Builder): JobInfo.Builder {
            builder.apply {
                setMinimumLatency(0L)
                setOverrideDeadline(0L)
                setRequiredNetworkType(NETWORK_TYPE_ANY)
                setBackoffCriteria(30.seconds.inWholeMilliseconds, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
                // The bundle is built inside configure, so the rules are resolved each time
                // configure runs.
                val bundle = PersistableBundle()
                bundle.putString("PING_PARAMS", buildParams(rules, bind))
                bundle.putString("QUERY_ID", id.toString())
                setExtras(bundle)
            }
            return builder
        }

        /**
         * With id = 7, timestamp = 1000 and an IllegalStateException this gives
         * "type=error&id=7&timestamp=1000&error=IllegalStateException". Resolved rules such as
         * "a=b" follow after one more "&".
         */
        fun buildParams(list: List<String>, binder: BindingResolver): String {
            val extras = resolveRules(binder, list)
            val coreParams = "type=error&id=$id&timestamp=$timestamp&error=${exception::class.java.simpleName}"
            // isNotBlank keeps a trailing & off the result when no rule resolved, which includes
            // an empty rule list.
            return if (extras.isNotBlank()) {
                coreParams.plus("&").plus(extras)
            } else {
                coreParams
            }
        }

        /**
         * Each rule is resolved through the binder and only its first value is kept; a null
         * result, an empty result or any thrown Throwable drops that rule. For rules a and c,
         * where a resolves to [b] and c throws, the result is a=b.
         */
        fun resolveRules(binder: BindingResolver, list: List<String>): String =
            list.map {
                try {
                    Pair(it, binder.resolveAll(it)?.getOrNull(0))
                } catch (e: Throwable) {
                    Pair(it, null)
                }
            }.filter { (_, b) ->
                b != null
            }.joinToString(separator = "&") { rule ->
                "${rule.first}=${rule.second}"
            }
    }

    companion object {

        /**
         * Answers from the periodic flag that buildJobInfo stored in the extras.
         */
        fun isPersistedAt(job: JobInfo): Boolean {
            val extras = job.extras
            return extras.getWasPeriodic()
        }

        /**
         * Offline, the job is rebuilt as a one-off with the delay and backoff the NetworkState
         * gives for its id and marked deferred; otherwise its stored settings are restored.
         */
        fun applyOfflineStatus(job: JobInfo, status: NetworkState): JobInfo {
            return if (status is NetworkState.Offline) {
                job.toBuilder(
                    status.delayFor(job.id),
                    periodic = false,
                    backoffInitMillis = status.toDelayPair(job.id).first,
                    backoffPolicy = status.toDelayPair(job.id).second,
                    extrasAction = {
                        it.setDeferred(true)
                    }
                ).build()
            } else {
                val now = System.currentTimeMillis()
                // The remaining wait until the stored preferred time, clamped at zero: preferred
                // 5,000 and now 3,000 give 2,000, while now 6,000 gives 0 for an overdue job.
                val delay = (job.extras.getPreferredExecuteTime() - now).coerceAtLeast(0)
                // Period, flex, backoff and battery constraint come back from the extras, and the
                // deferred flag is cleared.
                return job.toBuilder(
                    delay,
                    periodic = job.extras.getWasPeriodic(),
                    period = job.extras.getPeriod(),
                    periodflex = job.extras.getPeriodFlex(),
                    backoffPolicy = job.extras.getBackoffPolicy(),
                    backoffInitMillis = job.extras.getBackoffInitDelay(),
                    requiresBatteryNotLow = job.extras.getRequiresBatteryNotLow(),
                    extrasAction = {
                        it.setDeferred(false)
                    }
                ).build()
            }
        }
    }
}
