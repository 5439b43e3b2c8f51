package com.xiaomi.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import app.runtime.GlobalHolder2;

import com.mi.globalminusscreen.AppTestRunner;
import com.xiaomi.miglobaladsdk.R;
import com.xiaomi.utils.Commons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ad SDK's debug screen, opened once the inspector is installed: it lists the device's language and country. */
@RunWith(AppTestRunner.class)
public class AdInspectorActivityTest {

    @Before
    public void installInspector() {
        // the ad SDK's init (MiAdManager, MediationConfigProxySdk.init) holds the application before it installs the
        // inspector; the holder is process-wide, so an earlier test's application is replaced
        GlobalHolder2.context = RuntimeEnvironment.getApplication();
        AdInspector.getInstance().install(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installedInspectorShowsTheDeviceInfo() throws Exception {
        AdInspectorActivity activity = Robolectric.buildActivity(AdInspectorActivity.class).setup().get();
        assertFalse(activity.isFinishing());

        String expected = activity.getString(R.string.ad_inspector_phone_lang, Commons.getLanguage(activity));
        TextView lang = activity.findViewById(R.id.tv_phone_lang);
        // the device info is read on the SDK's executor, then shown on the main thread
        for (int i = 0; i < 100 && !expected.contentEquals(lang.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, lang.getText().toString());
    }

    @Test
    public void testModeTurnsOnOnlyThroughTheDialogsConfirmation() {
        AdInspector.getInstance().setTestMode(false);
        AdInspectorActivity activity = Robolectric.buildActivity(AdInspectorActivity.class).setup().get();
        Switch testMode = activity.findViewById(R.id.sw_test_mode);

        testMode.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(testMode.isChecked());
        assertFalse(AdInspector.getInstance().isTestMode());

        testMode.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(testMode.isChecked());
        assertTrue(AdInspector.getInstance().isTestMode());

        testMode.performClick();
        assertFalse(AdInspector.getInstance().isTestMode());
    }

    @Test
    public void dismissingTheTestModeDialogLeavesTheSwitchOff() {
        AdInspector.getInstance().setTestMode(false);
        AdInspectorActivity activity = Robolectric.buildActivity(AdInspectorActivity.class).setup().get();
        Switch testMode = activity.findViewById(R.id.sw_test_mode);

        testMode.performClick();
        // the user leaves the dialog with back instead of a button
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(testMode.isChecked());
        assertFalse(AdInspector.getInstance().isTestMode());
    }
}
