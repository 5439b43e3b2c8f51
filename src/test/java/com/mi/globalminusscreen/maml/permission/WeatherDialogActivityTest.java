package com.mi.globalminusscreen.maml.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The weather card's click trampoline: with location allowed it opens the card's own intent and closes. */
@RunWith(AppTestRunner.class)
public class WeatherDialogActivityTest {

    @Test
    public void opensTheOriginIntentWhenLocationIsAllowed() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent origin = new Intent(Intent.ACTION_VIEW).setPackage("com.example.weather");
        Intent intent = new Intent(context, WeatherDialogActivity.class).putExtra("extra_origin_intent", origin);
        WeatherDialogActivity activity = Robolectric.buildActivity(WeatherDialogActivity.class, intent).setup().get();
        assertEquals("com.example.weather", shadowOf(activity).getNextStartedActivity().getPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutLocationAsksOnceADayThenPassesThrough() {
        Context context = RuntimeEnvironment.getApplication();
        Intent origin = new Intent(Intent.ACTION_VIEW).setPackage("com.example.weather");
        Intent intent = new Intent(context, WeatherDialogActivity.class).putExtra("extra_origin_intent", origin);

        WeatherDialogActivity first = Robolectric.buildActivity(WeatherDialogActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(first).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("com.example.weather", shadowOf(first).getNextStartedActivity().getPackage());
        assertTrue(first.isFinishing());

        WeatherDialogActivity sameDay = Robolectric.buildActivity(WeatherDialogActivity.class, intent).setup().get();
        assertEquals("com.example.weather", shadowOf(sameDay).getNextStartedActivity().getPackage());
        assertTrue(sameDay.isFinishing());
    }
}
