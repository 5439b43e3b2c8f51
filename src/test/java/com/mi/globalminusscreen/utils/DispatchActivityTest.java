package com.mi.globalminusscreen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.MainActivity;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyActivity;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;
import com.mi.globalminusscreen.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The widgets' deep links (widget_assistant://com.mi.globalminusscreen/...) are sent on to the page they name. */
@RunWith(AppTestRunner.class)
public class DispatchActivityTest {

    private static Intent dispatch(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        DispatchActivity activity = Robolectric.buildActivity(DispatchActivity.class, link).setup().get();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null) { // as on a device, the page opens only if the manifest declares it
            assertEquals(started.getComponent().getClassName(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo.name);
        }
        return started;
    }

    /** A device that has not finished its setup asks for the privacy consent first (PrivacyConsent.needsPrivacyFlow). */
    private static void provisioned(int value) {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", value);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) RuntimeEnvironment.getApplication());
    }

    @Test
    public void iconLinkOpensTheMainScreen() {
        Intent started = dispatch("widget_assistant://com.mi.globalminusscreen/icon?sessionFrom=browser");
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("from_mibrowser", started.getStringExtra("from_name"));
    }

    @Test
    public void webUrlLinkOpensSafeUrlsInTheWebViewOnlyAfterPrivacyConsent() {
        provisioned(0);
        assertEquals(PrivacyActivity.class.getName(), dispatch("widget_assistant://com.mi.globalminusscreen/web_url?url="
                + Uri.encode("https://example.com/")).getComponent().getClassName());

        provisioned(1);

        Intent web = dispatch("widget_assistant://com.mi.globalminusscreen/web_url?url="
                + Uri.encode("https://example.com/page?widget_name=w1&t={open_type}"));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/page?widget_name=w1&t=webview", web.getDataString());

        assertNull(dispatch("widget_assistant://com.mi.globalminusscreen/web_url?url=" + Uri.encode("intent://x#Intent;end")));
        assertNull(dispatch("widget_assistant://com.mi.globalminusscreen/unknown"));
        assertNull(dispatch("other://com.mi.globalminusscreen/icon"));
    }
}
