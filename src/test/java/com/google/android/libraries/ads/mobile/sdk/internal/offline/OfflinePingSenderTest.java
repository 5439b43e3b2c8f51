package com.google.android.libraries.ads.mobile.sdk.internal.offline;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad SDK's offline ping sender, run by WorkManager as the SDK schedules it: it clears the SDK's "send
 * scheduled" flag as it starts (its sending is the first commit's TODO, so the work ends there).
 */
@RunWith(AppTestRunner.class)
public class OfflinePingSenderTest {

    @Test
    public void runClearsTheScheduledFlag() throws Exception {
        OfflinePingState.scheduledFlag().set(true);
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        OneTimeWorkRequest send = new OneTimeWorkRequest.Builder(OfflinePingSender.class).build();
        workManager.enqueue(send);

        WorkInfo info = workManager.getWorkInfoById(send.getId()).get();
        // WorkManager runs the work on its own threads: wait for it up to ten seconds.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while ((info == null || !info.getState().isFinished()) && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            info = workManager.getWorkInfoById(send.getId()).get();
        }
        assertTrue("the work did not run: " + info, info != null && info.getState().isFinished());
        assertFalse(OfflinePingState.scheduledFlag().get());
    }
}
