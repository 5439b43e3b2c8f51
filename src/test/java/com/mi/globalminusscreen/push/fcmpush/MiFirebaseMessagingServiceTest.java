package com.mi.globalminusscreen.push.fcmpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.MainActivity;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.utils.DispatchActivity;
import com.miui.global.module_push.PushRouteActivity;
import com.miui.global.module_push.jobservice.NotificationJobService;

import app.task.PushManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A push as the host delivers it: the messaging service started with MESSAGING_EVENT and the message's extras, on a
 * device whose user agreed to the privacy terms. A notification message is posted at once; a data push runs through
 * its job and posts its title and summary.
 */
@RunWith(AppTestRunner.class)
public class MiFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /** Delivers a push with the given extras (key, value, ...), runs the job it schedules and returns what is posted. */
    private Notification deliver(String... extras) throws Exception {
        push(extras);
        runPushJobs();
        return shadowOf(manager).getAllNotifications().isEmpty() ? null : shadowOf(manager).getAllNotifications().get(0);
    }

    /** Starts the messaging service with a push of the given extras (key, value, ...). */
    private void push(String... extras) {
        WidgetTestHost.agreePrivacy();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        Robolectric.buildService(MiFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    /** Runs each pending push job as the system would start it. */
    private void runPushJobs() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (job.getService().getClassName().equals(NotificationJobService.class.getName())) {
                Robolectric.buildService(NotificationJobService.class).create().get().onStartJob(new JobParameters(
                        null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
            }
        }
        PushManager.instance.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationMessageOpensTheCardItNames() throws Exception {
        Notification posted = deliver("gcm.notification.title", "Match day", "gcm.notification.body", "Kick-off at 8",
                "cardname", "com.mi.globalminusscreen.service.cricket.CricketWidgetProvider");
        assertEquals("Match day", posted.extras.getString(Notification.EXTRA_TITLE));

        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        Robolectric.buildActivity(DispatchActivity.class, tap).create();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("com.mi.globalminusscreen.service.cricket.CricketWidgetProvider", opened.getData().getQueryParameter("cardname"));
    }

    @Test
    public void dataPushPostsThroughItsJobAndItsTapOpensTheTarget() throws Exception {
        Notification posted = deliver("push_id", "p82", "messageType", "1", "isTest", "false", "title", "New widgets",
                "summary", "Three new cards for you", "actionType", "2", "actionUrl", "https://example.com/cards");
        assertEquals("New widgets", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Three new cards for you", posted.extras.getString(Notification.EXTRA_TEXT));

        Robolectric.buildActivity(PushRouteActivity.class, shadowOf(posted.contentIntent).getSavedIntent()).create();
        assertEquals(0, shadowOf(manager).size());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/cards", opened.getDataString());
    }

    @Test
    public void twoDataPushesBeforeTheirJobsRunBothPost() throws Exception {
        push("push_id", "p84", "messageType", "1", "isTest", "false", "title", "Rain today", "summary", "Take an umbrella");
        push("push_id", "p85", "messageType", "1", "isTest", "false", "title", "Match day", "summary", "Kick-off at 8");
        runPushJobs();

        assertEquals(2, shadowOf(manager).size());
        Set<String> titles = new HashSet<>();
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            titles.add(posted.extras.getString(Notification.EXTRA_TITLE));
        }
        assertEquals(new HashSet<>(Arrays.asList("Rain today", "Match day")), titles);
    }

    @Test
    public void dataPushWhosePictureCantBeFetchedPostsNothing() throws Exception {
        assertNull(deliver("push_id", "p83", "messageType", "4", "isTest", "false", "title", "New widgets",
                "summary", "See them", "imgUrl", "http://localhost:1/picture.png"));
    }
}
