package com.mi.globalminusscreen.service.newsfeed.newsflow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The news screen: offline, its news list shows the no-network message. */
@RunWith(AppTestRunner.class)
public class NewsActivityTest {

    @Test
    public void offlineListShowsNoNetwork() {
        Activity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        TextView error = activity.findViewById(R.id.news_tab_error_text);
        assertEquals("No network connection", error.getText().toString());
    }
}
