package com.mi.globalminusscreen.picker.business.home.pages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import messenger.MessengerMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The widget center's home: it opens on the widget list, and the host's close message ends it. */
@RunWith(AppTestRunner.class)
public class PickerHomeActivityTest {

    static PickerHomeActivity open(int openSource) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerHomeActivity.class)
                .putExtra("openSource", openSource);
        PickerHomeActivity activity = Robolectric.buildActivity(PickerHomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void homeShowsTheWidgetList() {
        PickerHomeActivity activity = open(1);

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("picker_home") instanceof PickerHomeFragment);
        assertNotNull(activity.findViewById(R.id.picker_home_list_content));
    }

    /** Opened from the home screen (open source 2, the "desk" channel), the home shows its tabbed root instead. */
    @Test
    public void deskChannelOpensTheTabbedRoot() {
        PickerHomeActivity activity = open(2);

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("picker_home") instanceof PickerHomeRootFragment);
    }

    @Test
    public void closeMessageNeedsEveryBitOfItsMask() {
        PickerHomeActivity activity = open(1);

        activity.handleMessage(new MessengerMessage(1, 0x10000000, null, null));
        assertFalse(activity.isFinishing());
        activity.handleMessage(new MessengerMessage(1, 0x11000000, null, null));
        assertTrue(activity.isFinishing());
    }
}
