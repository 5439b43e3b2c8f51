package com.miui.ixnefen.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipInputStream;

/**
 * The APM SDK's heap-dump sender: work enqueued with its upload action goes to the job scheduler for the declared
 * service, and the service, given that work, zips the dump beside it and removes the dump.
 */
@RunWith(AppTestRunner.class)
public class JobSenderServiceTest {

    @Test
    public void enqueuedDumpIsZippedBesideIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dump = new File(app.getCacheDir(), "dump_10_1.hprof");
        try (FileOutputStream out = new FileOutputStream(dump)) {
            out.write("heap".getBytes());
        }
        Intent work = new Intent("com.miui.ixnefen.memory.action.UPLOAD_HPROF_FILE").putExtra("HPROF_PATH", dump.getPath());
        JobIntentService.enqueueWork(app, HprofSenderService.class, 17, work);

        JobInfo job = shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(17);
        assertEquals(HprofSenderService.class.getName(), job.getService().getClassName());

        HprofSenderService service = Robolectric.buildService(HprofSenderService.class).create().get();
        service.onHandleWork(work);
        File zip = new File(app.getCacheDir(), "dump_10_1.hprof.zip");
        assertFalse(dump.exists());
        assertTrue(zip.exists());
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            assertEquals("dump_10_1.hprof", in.getNextEntry().getName());
        }
    }
}
