package io.branch.search.internal.workflow.debugOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Branch SDK's debug options screen: it lists the options as rows, and a row's switch sets its option for the next opening. */
@RunWith(AppTestRunner.class)
public class DebugUiTest {

    private static final String SCREEN = "io.branch.search.internal.workflow.debugOptions.DebugUi";

    @Test
    public void debugSwitchIsKeptForTheNextOpening() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent().setClassName(app, SCREEN);
        assertNotNull("the screen is not declared", app.getPackageManager().resolveActivity(open, 0));

        Switch debug = openAndFindDebugSwitch(open);
        boolean before = debug.isChecked();
        debug.setChecked(!before);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(!before, openAndFindDebugSwitch(open).isChecked());
    }

    @SuppressWarnings("unchecked")
    private static Switch openAndFindDebugSwitch(Intent open) throws Exception {
        Robolectric.buildActivity((Class<android.app.Activity>) Class.forName(SCREEN), open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no options dialog", dialog);
        ViewGroup row = (ViewGroup) findRowOf(dialog.getWindow().getDecorView(), "debug");
        assertNotNull("no row for the debug option", row);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof Switch) {
                return (Switch) row.getChildAt(i);
            }
        }
        throw new AssertionError("the debug row has no switch");
    }

    private static View findRowOf(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findRowOf(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
