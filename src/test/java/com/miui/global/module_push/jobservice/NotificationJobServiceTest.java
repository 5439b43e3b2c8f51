package com.miui.global.module_push.jobservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.os.Looper;
import android.os.PersistableBundle;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The push display job that FirebaseMessagingService schedules with the push's fields as extras. Beside
 * its notification (MiFirebaseMessagingServiceTest), the push's handling:
 * a push without an id gets one from its title and summary, and with no sampling keys it counts as sampled;
 * the job runs until that handling is done.
 */
@RunWith(AppTestRunner.class)
public class NotificationJobServiceTest {

    @Test
    public void pushWithoutIdGetsOneAndIsSampled() throws Exception {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("title", "Rain today");
        extras.putString("summary", "Take an umbrella");
        extras.putString("messageType", "1");
        JobParameters params = new JobParameters(null, null, 17, extras, null, null, 0, false, false, false, null, null, null);
        NotificationJobService service = Robolectric.buildService(NotificationJobService.class).create().get();

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertTrue(service.onStartJob(params));
        assertFalse(shadowOf(service).getIsJobFinished());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("" + Math.abs("Rain todayTake an umbrella".hashCode()), extras.getString("push_id"));
        assertEquals("1", extras.getString("sampling_hit"));
        assertTrue(shadowOf(service).getIsJobFinished());
    }
}
