package com.miui.zeus.monitor.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.digest.ApkSha1Helper;
import app.runtime.GlobalHolder2;

import com.mi.globalminusscreen.AppTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The ad SDK's crash report service, started by digest.CrashMonitor with the crash's stack: in debug mode it shows
 * the crash in a toast and appends it to the day's log file.
 */
@RunWith(AppTestRunner.class)
public class CrashMonitorServiceTest {

    @Test
    public void debugCrashReportIsShownAndLogged() throws Exception {
        CrashMonitorService service = startService();
        Intent intent = report("java.lang.IllegalStateException: ad view");
        handle(service, intent);

        assertEquals("java.lang.IllegalStateException: ad view", ShadowToast.getTextOfLatestToast());
        String text = new String(Files.readAllBytes(todaysLog(service).toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("exception:java.lang.IllegalStateException: ad view\n"));
        assertTrue(text, text.contains("module_name:ads\n"));
    }

    @Test
    public void fullLogRollsOverPastTheHighestNumberedCopy() throws Exception {
        CrashMonitorService service = startService();
        File log = todaysLog(service);
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), new byte[1024 * 1024]);
        for (String copy : new String[] {"@1", "@3", "@x"}) {
            Files.write(new File(log.getPath() + copy).toPath(), new byte[1]);
        }

        handle(service, report("java.lang.RuntimeException: banner"));

        assertEquals(1024 * 1024, new File(log.getPath() + "@4").length());
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("exception:java.lang.RuntimeException: banner\n"));
    }

    @Test
    public void crashIsStillShownWhenTheLogFolderCannotBeMade() throws Exception {
        CrashMonitorService service = startService();
        // a plain file stands where the log folder goes, so the folder can be neither made nor listed
        File folder = todaysLog(service).getParentFile();
        folder.getParentFile().mkdirs();
        Files.write(folder.toPath(), new byte[1]);
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> service.onHandleIntent(report("java.lang.IllegalStateException: ad view")));
        worker.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(failure[0]);
        assertEquals("java.lang.IllegalStateException: ad view", ShadowToast.getTextOfLatestToast());
    }

    private static CrashMonitorService startService() {
        // process-wide holders of the SDK, set by an earlier test's application
        GlobalHolder2.context = null;
        ApkSha1Helper.instance = null;
        return Robolectric.buildService(CrashMonitorService.class).create().get();
    }

    /** The extras digest.CrashMonitor sends for a crash in an ad package, with its debug switch on. */
    private static Intent report(String stack) {
        return new Intent().putExtra("exception", stack).putExtra("debug", true).putExtra("moduleName", "ads");
    }

    private static void handle(CrashMonitorService service, Intent intent) throws InterruptedException {
        // an IntentService's work runs off the main thread
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File todaysLog(CrashMonitorService service) {
        return new File(service.getFilesDir(), "zeus/monitor/crash/" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
    }
}
