package com.xiaomi.miglobaladsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.miglobaladsdk.internal.AdStatsInfo;
import com.xiaomi.miglobaladsdk.internal.config2.SdkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import com.mi.globalminusscreen.AppTestRunner;

/** The ad SDK's early start: the init provider's start info stands against applicationInit's later one. */
@RunWith(AppTestRunner.class)
public class SdkInitProviderTest {

    @Test
    public void providerStartIsKeptOverTheLaterApplicationInit() {
        long before = System.currentTimeMillis();
        // the manifest's SdkInitProvider has started before the application, as the process started
        assertEquals(SdkInitProvider.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.mi.globalminusscreen.SdkInitProvider", 0).name);
        // what MiAdManager.applicationInit records at its start
        SdkInfo.setProviderInfo(before + 60_000, 1);

        AdStatsInfo.SessionInfo session = new AdStatsInfo.SessionInfo("key");
        assertEquals(0, session.getStartType());
        assertTrue(session.getStartTime() <= before);
    }
}
