/*
 * Lists pending jobs whose extras contain the ping scheduling timestamp key.
 */
package io.branch.search.internal.services

import android.app.job.JobScheduler

internal fun JobScheduler.getPingJobs() = allPendingJobs.filter { it.extras.containsKey("AA_PING_SCHEDULING_TIMESTAMP")}
