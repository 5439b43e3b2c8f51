package com.mi.selletec.ui.globalsearch.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;

import com.mi.globalminusscreen.AppTestRunner;

import finder.config.SearchConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/** The trusted search app's "migration complete" broadcasts, which wipe this app's copy of what it took. */
@RunWith(AppTestRunner.class)
public class MigrationBroadcastReceiverTest {

    private static final String SP_DONE = "com.miui.branch.SP_DATA_MIGRATION_COMPLETE";

    private static SharedPreferences prefs() {
        return (SharedPreferences) SearchConfig.getPrefs().delegate;
    }

    @Test
    public void preferencesMigrationCompleteClearsTheSearchPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        prefs().edit().putString("engine", "web").commit();

        new MigrationBroadcastReceiver().onReceive(context, new Intent(SP_DONE));

        assertFalse(prefs().contains("engine"));
    }

    @Test
    public void otherActionsAndUntrustedSendersLeaveThePreferences() {
        Context context = RuntimeEnvironment.getApplication();
        prefs().edit().putString("engine", "web").commit();

        new MigrationBroadcastReceiver().onReceive(context, new Intent("com.miui.branch.HISTORY_DATA_MIGRATION_COMPLETE"));
        ShadowBinder.setCallingUid(Process.myUid() + 1);
        new MigrationBroadcastReceiver().onReceive(context, new Intent(SP_DONE));

        assertEquals("web", prefs().getString("engine", null));
    }
}
