package com.mi.globalminusscreen.service.gamecenter;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The popular games card: the update draws the game grid. */
@RunWith(AppTestRunner.class)
public class PopularGameCenterWidgetProviderTest {

    @Test
    public void updateDrawsTheGrid() throws Exception {
        int id = WidgetTestHost.place(PopularGameCenterWidgetProvider.class);
        WidgetTestHost.update(PopularGameCenterWidgetProvider.class, id);
        View view = WidgetTestHost.await(id, v -> true);

        assertNotNull(view.findViewById(R.id.gridViewPopularGame));
    }
}
