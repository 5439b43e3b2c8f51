package com.mi.globalminusscreen.picker.business.list.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.NotesAppDevice;
import com.mi.globalminusscreen.picker.business.detail.MainWidgetCenterDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

/** The full-screen app list: an app of the list opens the full-screen widget detail. */
@RunWith(AppTestRunner.class)
public class MainWidgetCenterAppListActivityTest {

    @Test
    public void clickOnAnAppOpensTheFullScreenDetail() throws InterruptedException {
        NotesAppDevice.install();
        MainWidgetCenterAppListActivity activity = NotesAppDevice.openAppListFromHome(MainWidgetCenterAppListActivity.class);

        ((RecyclerView) activity.findViewById(R.id.list_view)).getChildAt(0).performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainWidgetCenterDetailActivity.class.getName(), activity.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals(NotesAppDevice.PACKAGE, next.getStringExtra("appPackage"));
    }
}
