package com.mi.globalminusscreen.gdpr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.utils.DispatchActivity;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Before the terms are agreed, a widget's link opens the declared privacy screen, which asks for the consent. */
@RunWith(AppTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void linkBeforeConsentOpensThePrivacyScreen() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 0);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(DispatchActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("widget_assistant://com.mi.globalminusscreen/web_url?url=" + Uri.encode("https://example.com/")))).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo.name);

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, started).setup().get();
        assertEquals("Before you start", ((TextView) privacy.findViewById(R.id.privacy_headline_text)).getText().toString());
    }
}
