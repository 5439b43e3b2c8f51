package p.haeg.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import com.mi.globalminusscreen.AppTestRunner;
import com.mibefen.sdk.engine.MibeFen;

import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The ad-quality SDK's error report, made while the host is offline. */
@RunWith(AppTestRunner.class)
public class ErrorReporterTest {

    private static final String ID = "saved_exception";

    /** Counts the event reports handed to the scheduler, which sends each as it would, and keeps the first. */
    static class CountingScheduler extends RequestScheduler {
        final AtomicInteger sends = new AtomicInteger();
        volatile BaseAdHolder2<?> first;

        @Override
        public <T> void submitRequest(@NonNull BaseAdHolder2<T> container) {
            if (container instanceof EventReportRequest && sends.incrementAndGet() == 1) {
                first = container;
            }
            super.submitRequest(container);
        }
    }

    /**
     * The failed send is itself reported: it keeps its trace under the id and sends nothing more. Before the SDK has
     * a context, where nothing can be kept, a report sends nothing.
     */
    @Test
    public void offlineOneReportSendsOnceAndKeepsTheTrace() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance();
        CountingScheduler scheduler = new CountingScheduler();
        RequestScheduler previous = RequestScheduler.instance;
        RequestScheduler.instance = scheduler;
        try {
            MibeFen.setContext(null);
            ErrorReporter.INSTANCE.report(new Exception("early"), ID, ErrorCode.SDK_EXCEPTION, "exception", null);
            Thread.sleep(1_000);
            assertEquals(0, scheduler.sends.get());

            MibeFen.setContext(RuntimeEnvironment.getApplication());
            store.remove(ID);
            ErrorReporter.INSTANCE.report(new UnknownHostException("offline"), ID, ErrorCode.SDK_EXCEPTION, "exception", null);
            // The failed send counts an attempt once it has reported its own failure.
            long end = System.currentTimeMillis() + 60_000;
            while ((scheduler.first == null || !scheduler.first.hasAttempted()) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertTrue(scheduler.first.hasAttempted());
            Thread.sleep(2_000);
            assertEquals(1, scheduler.sends.get());
            assertNotEquals("", store.getString(ID, ""));
        } finally {
            RequestScheduler.instance = previous;
        }
    }
}
