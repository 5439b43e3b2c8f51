/*
 * Declares lookups over scheduled jobs: pending job ids, all JobInfo entries, and one nullable
 * entry by id.
 */
package io.branch.search.internal.services;

import android.app.job.JobInfo;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Wrapper API over JobScheduler.
 */
public interface JobInfoProvider {

  List<Integer> getPendingJobs();

  List<JobInfo> getJobs();

  @Nullable JobInfo getJobInfo(int id);

}
