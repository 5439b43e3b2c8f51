package com.mi.globalminusscreen.service.newsfeed.newsflow;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The news content center: the privacy notice until it is agreed, then the headline bar over the news. */
@RunWith(AppTestRunner.class)
public class ContentCenterActivityTest {

    @Test
    public void showsThePrivacyNoticeUntilAgreedThenTheNews() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 0);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        Activity before = Robolectric.buildActivity(ContentCenterActivity.class).setup().get();
        assertNotNull(before.findViewById(R.id.privacy_layout));
        assertNotNull(before.findViewById(R.id.content_center_news));

        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        Activity after = Robolectric.buildActivity(ContentCenterActivity.class).setup().get();
        assertNull(after.findViewById(R.id.privacy_layout));
        assertTrue(after.findViewById(R.id.content_center_headline).hasOnClickListeners());
    }
}
