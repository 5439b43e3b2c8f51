package com.mi.globalminusscreen.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.util4.TaskExecutor;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.service.WidgetTestHost;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The About page, as the header menu opens it once the privacy terms are agreed: its personalised service switch. */
@RunWith(AppTestRunner.class)
public class AboutIxbeNoActivityTest {

    /** Taps the button of the shown dialog that reads words; the dialog is gone afterwards. */
    private static void tap(String words) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> v instanceof Button).findFirst().get().performClick();
        for (int i = 0; i < 100 && TaskExecutor.executor.getActiveCount() > 0; i++) {
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void serviceSwitchOffAsksAndEachButtonDoesWhatItReads() throws InterruptedException {
        WidgetTestHost.agreePrivacy();
        AboutIxbeNoActivity page = Robolectric.buildActivity(AboutIxbeNoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutIxbeNoActivity.class).putExtra("from", "setting")).setup().get();
        // the page syncs the service with the system's personalised ads setting, which this host lacks (off): switching
        // the service off asks first
        assertFalse(page.mServiceButton.isChecked() || PrivacyConsent.isPersonalizedServiceEnabled());
        tap("Keep on");
        assertTrue(page.mServiceButton.isChecked() && PrivacyConsent.isPersonalizedServiceEnabled());

        page.mServiceButton.performClick();
        tap("Turn off");
        assertEquals("No network connection. Connect and try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(page.mServiceButton.isChecked() && PrivacyConsent.isPersonalizedServiceEnabled());

        WidgetTestHost.online();
        page.mServiceButton.performClick();
        tap("Turn off");
        assertFalse(page.mServiceButton.isChecked() || PrivacyConsent.isPersonalizedServiceEnabled());
        page.mServiceButton.performClick();
        assertTrue(page.mServiceButton.isChecked() && PrivacyConsent.isPersonalizedServiceEnabled());

        page.findViewById(com.mi.globalminusscreen.R.id.privacy_revocation_layout).performClick();
        tap("Cancel");
    }
}
