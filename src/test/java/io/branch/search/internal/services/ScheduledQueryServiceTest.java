package io.branch.search.internal.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.os.PersistableBundle;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowJobService;

/**
 * The Branch scheduled-query job (JobSpec.ScheduledQueryJobSpec): it resets the search caches of the started
 * Branch SDK and queues the next run. Before the SDK has started, the job finishes and asks to run again.
 */
@RunWith(AppTestRunner.class)
public class ScheduledQueryServiceTest {

    @Test
    public void runBeforeTheSdkStartsIsRescheduled() {
        JobParameters params = new JobParameters(null, null, JobType.SCHEDULED_QUERIES.getId(), new PersistableBundle(),
                null, null, 0, false, false, false, null, null, null);
        ScheduledQueryService service = Robolectric.buildService(ScheduledQueryService.class).create().get();

        assertTrue(service.onStartJob(params));
        ShadowJobService shadow = shadowOf(service);
        assertTrue(shadow.getIsJobFinished());
        assertTrue(shadow.getIsRescheduleNeeded());
    }
}
