package com.dalrero.instantweb.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dalrero.customtabs.CustomTabsCallback;
import com.dalrero.customtabs.CustomTabsClient;
import com.dalrero.customtabs.CustomTabsService;
import com.dalrero.customtabs.CustomTabsServiceConnection;
import com.dalrero.customtabs.CustomTabsSession;
import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-app custom tabs service, bound by the app's own package with the custom tabs action (WebUtils.bindInAppService):
 * a client gets a session. The session's owner is looked up through MiCTSdk's context, which the SDK's startup
 * initializer (MiCTInitializer, listed under the manifest's androidx.startup provider) sets before the application.
 */
@RunWith(AppTestRunner.class)
public class CustomTabsConnectionServiceTest {

    @Test
    public void boundClientWarmsUpAndOpensASession() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(context.getPackageName());
        CustomTabsConnectionService service = Robolectric.buildService(CustomTabsConnectionService.class, intent).create().get();
        IBinder binder = service.onBind(intent);

        CustomTabsClient[] client = new CustomTabsClient[1];
        new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient c) {
                client[0] = c;
            }
        }.onServiceConnected(new ComponentName(context, CustomTabsConnectionService.class), binder);

        assertNotNull(client[0]);
        assertTrue(client[0].warmup(0));
        CustomTabsSession session = client[0].newSession(new CustomTabsCallback());
        assertNotNull(session);
    }
}
