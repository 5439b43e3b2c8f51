package io.branch.search.internal.multiprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.mi.globalminusscreen.AppTestRunner;

import io.branch.search.service.IBranchSearchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Branch search service, bound by ServiceBinder: the bound client gets the service's binder as its interface. */
@RunWith(AppTestRunner.class)
public class BranchSearchServiceTest {

    @Test
    public void serviceBinderConnectsToTheService() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = BranchSearchService.Companion.createIntent(context);
        BranchSearchService service = Robolectric.buildService(BranchSearchService.class, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, BranchSearchService.class), service.onBind(intent));

        IBranchSearchService[] connected = new IBranchSearchService[1];
        ServiceBinder binder = new ServiceBinder(context);
        binder.setCallback(new MultiprocessLifecycle.MultiprocessCallback() {
            @Override
            public void onMessage(IBranchSearchService in) {
                connected[0] = in;
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
            }
        });
        assertTrue(binder.bind());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(connected[0] instanceof BranchSearchBinder);
        binder.unbind();
    }

    @Test
    public void aServiceThatGoesAwayIsReportedAsDisconnected() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = BranchSearchService.Companion.createIntent(context);
        BranchSearchService service = Robolectric.buildService(BranchSearchService.class, intent).create().get();
        ComponentName name = new ComponentName(context, BranchSearchService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name, service.onBind(intent));

        List<String> events = new ArrayList<>();
        ServiceBinder binder = new ServiceBinder(context);
        binder.setCallback(new MultiprocessLifecycle.MultiprocessCallback() {
            @Override
            public void onMessage(IBranchSearchService in) {
                events.add("message");
            }

            @Override
            public void onTimeout() {
                events.add("timeout");
            }

            @Override
            public void onConnected() {
                events.add("connected");
            }

            @Override
            public void onDisconnected() {
                events.add("disconnected");
            }
        });
        assertTrue(binder.bind());
        shadowOf(Looper.getMainLooper()).idle();

        // The system reports the service's process gone.
        ServiceConnection connection = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(name);

        assertEquals(List.of("message", "disconnected"), events);
        binder.unbind();
    }
}
