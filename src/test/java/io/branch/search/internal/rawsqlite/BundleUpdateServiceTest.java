package io.branch.search.internal.rawsqlite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.os.PersistableBundle;

import com.mi.globalminusscreen.AppTestRunner;

import io.branch.search.internal.services.JobType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowJobService;

/**
 * The Branch bundle-update job (JobSpec.BundleUpdateJobSpec): the update itself runs in the started Branch SDK
 * (a server). An old ping job that arrives here ends at once; a bundle update before the SDK has started waits
 * for it, then finishes and asks to run again.
 */
@RunWith(AppTestRunner.class)
public class BundleUpdateServiceTest {

    @Test
    public void oldPingJobEndsAndUpdateBeforeTheSdkStartsIsRescheduled() {
        BundleUpdateService service = Robolectric.buildService(BundleUpdateService.class).create().get();
        ShadowJobService shadow = shadowOf(service);

        assertFalse(service.onStartJob(params(1131036410)));
        assertFalse(shadow.getIsJobFinished());

        assertTrue(service.onStartJob(params(JobType.BUNDLE_UPDATE.getId())));
        assertTrue(shadow.getIsJobFinished());
        assertTrue(shadow.getIsRescheduleNeeded());
    }

    private static JobParameters params(int jobId) {
        return new JobParameters(null, null, jobId, new PersistableBundle(), null, null, 0, false, false, false, null, null, null);
    }
}
