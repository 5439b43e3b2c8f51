package com.mi.globalminusscreen.picker.business.list.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.picker.business.detail.MainWidgetCenterDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** The full-screen app list: an app opens the full-screen widget detail. */
@RunWith(AppTestRunner.class)
public class MainWidgetCenterAppListActivityTest {

    @Test
    public void clickOnAnAppOpensTheFullScreenDetail() {
        MainWidgetCenterAppListActivity activity =
                Robolectric.buildActivity(MainWidgetCenterAppListActivity.class).setup().get();

        activity.onItemClick(0, PickerAppListActivityTest.app("com.example.notes", "Notes"));

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainWidgetCenterDetailActivity.class.getName(), activity.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals("com.example.notes", next.getStringExtra("appPackage"));
    }
}
