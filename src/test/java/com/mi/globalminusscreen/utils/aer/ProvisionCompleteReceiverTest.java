package com.mi.globalminusscreen.utils.aer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The setup wizard's provision-complete broadcast: on a fully managed device the 2x1 health card is turned off. */
@RunWith(AppTestRunner.class)
public class ProvisionCompleteReceiverTest {

    @Test
    public void disablesTheHealthCardOnAManagedDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setDeviceOwner(new ComponentName(context, "com.example.Admin"));
        ComponentName card = new ComponentName(context, "com.mi.globalminusscreen.service.health.HealthWidgetProvider_2x1");

        context.sendBroadcast(new Intent("android.provision.action.PROVISION_COMPLETE").setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < 100 && pm.getComponentEnabledSetting(card) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED; i++) {
            Thread.sleep(50);
        }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(card));
    }
}
