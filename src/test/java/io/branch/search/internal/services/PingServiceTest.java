package io.branch.search.internal.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.os.PersistableBundle;

import com.mi.globalminusscreen.AppTestRunner;

import io.branch.search.internal.rawsqlite.AggregateAnalyticsQueryResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowJobService;

/**
 * The Branch ping job (JobSpec.PingJobSpec): it sends its PING_PARAMS through the started Branch SDK (a server).
 * Before the SDK has started there is nothing to ping with: the job finishes and asks to run again.
 */
@RunWith(AppTestRunner.class)
public class PingServiceTest {

    @Test
    public void pingBeforeTheSdkStartsIsRescheduled() {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("PING_PARAMS", "{}");
        JobParameters params = new JobParameters(null, null, 505, extras, null, null, 0, false, false, false, null, null, null);
        PingService service = Robolectric.buildService(PingService.class).create().get();

        assertTrue(service.onStartJob(params));
        ShadowJobService shadow = shadowOf(service);
        assertTrue(shadow.getIsJobFinished());
        assertTrue(shadow.getIsRescheduleNeeded());
    }

    @Test
    public void wifiOnlyPingThatAlsoNeedsConnectivityWaitsForAnUnmeteredNetwork() {
        AggregateAnalyticsQueryResult result = new AggregateAnalyticsQueryResult("{}", 7, 0L, 0L, 60_000L,
                null, null, true, null, true, null, null, null);
        JobInfo info = new JobSpec.PingJobSpec(505, result).buildJobInfo(RuntimeEnvironment.getApplication());

        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, info.getNetworkType());
    }
}
