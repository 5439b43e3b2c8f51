package com.mi.globalminusscreen.disaster;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The safe-mode screen (DisasterHandler opens it after repeated crashes): Fix asks to confirm before clearing data. */
@RunWith(AppTestRunner.class)
public class SafeModeActivityTest {

    @Test
    public void fixAsksForConfirmation() {
        SafeModeActivity activity = Robolectric.buildActivity(SafeModeActivity.class).setup().get();
        activity.findViewById(R.id.fix).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(org.robolectric.Shadows.shadowOf(dialog).getTitle().toString()
                .contentEquals(activity.getString(R.string.two_chance_fix_dialog)));
    }
}
