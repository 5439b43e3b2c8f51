package com.miui.global.module_push.jobservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.os.Looper;
import android.os.PersistableBundle;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The push display job that FirebaseMessagingService schedules (job 17) with the push's fields as extras. Beside
 * its notification (MiFirebaseMessagingServiceTest), the push's handling:
 * a push without an id gets one from its title and summary, and with no sampling keys it counts as sampled.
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

        assertFalse(service.onStartJob(params));
        for (int i = 0; i < 100 && extras.getString("sampling_hit") == null; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("" + Math.abs("Rain todayTake an umbrella".hashCode()), extras.getString("push_id"));
        assertEquals("1", extras.getString("sampling_hit"));
    }
}
