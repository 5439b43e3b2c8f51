package com.mi.globalminusscreen.service.top.display.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.homeheader.SearchHeaderViewTest;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.NotesAppDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The minus-one screen's search card: a tap on its words starts the search. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SearchCardViewTest {

    @Test
    public void aTapOnTheCardsWordsStartsTheSearchAppsSearch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo searchApp = new PackageInfo();
        searchApp.packageName = "com.google.android.googlequicksearchbox";
        searchApp.applicationInfo = new ApplicationInfo();
        searchApp.applicationInfo.packageName = searchApp.packageName;
        searchApp.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(searchApp);
        Activity screen = SearchHeaderViewTest.openMinusOneScreen();
        TextView words = screen.findViewById(R.id.search_card_title);
        assertEquals("Search", words.getText().toString());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the tap starts counts
        }

        int[] at = new int[2];
        words.getLocationInWindow(at);
        float x = at[0] + words.getWidth() / 2f;
        float y = at[1] + words.getHeight() / 2f;
        View window = words.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent[] started = new Intent[1];
        NotesAppDevice.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 40);

        assertEquals(Intent.ACTION_WEB_SEARCH, started[0].getAction());
        assertEquals(searchApp.packageName, started[0].getPackage());
    }
}
