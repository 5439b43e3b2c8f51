package com.zeus.gmc.sdk.mobileads.columbus.internal.delayreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.gson.Gson;
import com.mi.globalminusscreen.AppTestRunner;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.NativeAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.analytic.AnalyticsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/**
 * The Columbus SDK's delayed install report: an ad's task registers the mini-card receiver, and the market's
 * download broadcast for the ad's app starts the report's delay, after which the report goes out with the task's
 * timing and the receiver is let go.
 */
@RunWith(AppTestRunner.class)
public class DelayReportManagerTest {

    @Test
    public void downloadBroadcastReportsAfterTheAdsDelay() {
        Application app = RuntimeEnvironment.getApplication();
        NativeAdInfo ad = new Gson().fromJson("{\"delayReportType\":1,\"delayReportSeconds\":1}", NativeAdInfo.class);
        AnalyticsInfo analytics = new AnalyticsInfo();
        DelayReportManager.getInstance().addDelayReportTask(ad, "com.example.game", analytics, app);

        ShadowApplication.Wrapper registered = miniCardReceiver();
        IntentFilter filter = registered.getIntentFilter();
        app.sendBroadcast(new Intent(filter.getAction(0))
                .putExtra("packageName", "com.example.game")
                .putExtra("errorCode", DelayReportManager.StatusCodes.STATUS_DOWNLOADING)
                .putExtra("progress", 10));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, analytics.uploadTiming);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, analytics.uploadTiming);
        assertNull("the receiver stays registered", miniCardReceiverOrNull());
    }

    @Test
    public void anAdAddedAgainForItsAppReportsAfterItsOwnDelay() {
        Application app = RuntimeEnvironment.getApplication();
        NativeAdInfo ad = new Gson().fromJson("{\"delayReportType\":1,\"delayReportSeconds\":1}", NativeAdInfo.class);
        AnalyticsInfo first = new AnalyticsInfo();
        DelayReportManager.getInstance().addDelayReportTask(ad, "com.example.game", first, app);
        Intent downloading = new Intent(miniCardReceiver().getIntentFilter().getAction(0))
                .putExtra("packageName", "com.example.game")
                .putExtra("errorCode", DelayReportManager.StatusCodes.STATUS_DOWNLOADING)
                .putExtra("progress", 10);
        app.sendBroadcast(downloading);
        shadowOf(Looper.getMainLooper()).idle();

        AnalyticsInfo second = new AnalyticsInfo();
        DelayReportManager.getInstance().addDelayReportTask(ad, "com.example.game", second, app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("the first task's delay reported the second", 0, second.uploadTiming);

        app.sendBroadcast(downloading);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, second.uploadTiming);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, second.uploadTiming);
        assertEquals(0, first.uploadTiming);
        assertNull("the receiver stays registered", miniCardReceiverOrNull());
    }

    private static ShadowApplication.Wrapper miniCardReceiver() {
        ShadowApplication.Wrapper wrapper = miniCardReceiverOrNull();
        if (wrapper == null) {
            throw new AssertionError("no mini-card receiver registered");
        }
        return wrapper;
    }

    private static ShadowApplication.Wrapper miniCardReceiverOrNull() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof DelayReportManager.MiniCardReceiver) {
                return wrapper;
            }
        }
        return null;
    }
}
