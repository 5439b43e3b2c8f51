package com.mi.globalminusscreen.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Button;

import com.mi.globalminusscreen.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mi.globalminusscreen.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings page's resend button: disabled with the seconds left while its timer runs. */
@RunWith(AppTestRunner.class)
public class ButtonCountdownTimerTest {

    @Test
    public void buttonCountsDownDisabledAndIsRestoredWhenTheTimeIsUp() {
        Context context = RuntimeEnvironment.getApplication();
        Button button = new Button(context);
        ColorDrawable background = new ColorDrawable(Color.GRAY);
        new ButtonCountdownTimer(context, button, Color.RED, background, 1).start();

        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());
        assertEquals("Resend in 9 seconds", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertEquals("Resend in 1 second", button.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(button.isEnabled());
        assertEquals(context.getString(R.string.check_humidity_info), button.getText().toString());
        assertEquals(Color.RED, button.getCurrentTextColor());
    }
}
