package com.mi.selletec.ui.globalsearch.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The overlay's stand-in activity, which starts an activity for a result and hands the result back. */
@RunWith(AppTestRunner.class)
public class DelegateActivityTest {

    @Test
    public void startsThePendingIntentForResultAndHandsTheResultBack() {
        Intent[] got = new Intent[1];
        DelegateActivity.resultCallback = (requestCode, resultCode, data) -> got[0] = data;
        DelegateActivity.pendingAction = "for_activity_result";
        DelegateActivity.pendingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org"));
        DelegateActivity.requestCode = 7;

        DelegateActivity activity = Robolectric.buildActivity(DelegateActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals("DelegateActivity", started.intent.getStringExtra("path"));

        Intent result = new Intent();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertTrue(activity.isFinishing());
        assertSame(result, got[0]);
    }
}
