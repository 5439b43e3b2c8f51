package com.mi.globalminusscreen.service.top.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The shortcuts settings: it shows the chosen shortcuts; its tip, once closed, stays closed on the next visit. */
@RunWith(AppTestRunner.class)
public class ShortCutsSettingActivityTest {

    @Test
    public void showsShortcutsAndAClosedTipStaysClosed() throws InterruptedException {
        Activity first = Robolectric.buildActivity(ShortCutsSettingActivity.class).setup().get();
        RecyclerView grid = first.findViewById(R.id.shortcuts_grid_view);
        // the shortcuts load on a worker and reach the grid through the main thread
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(grid.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.shortcuts_tips).getVisibility());

        first.findViewById(R.id.shortcuts_tip_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity next = Robolectric.buildActivity(ShortCutsSettingActivity.class).setup().get();
        assertEquals(View.GONE, next.findViewById(R.id.shortcuts_tips).getVisibility());
    }
}
