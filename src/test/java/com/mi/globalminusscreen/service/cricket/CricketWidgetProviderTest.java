package com.mi.globalminusscreen.service.cricket;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The cricket card offline (the host's default network has no internet): the update draws from the cached matches; online with no server, the failed fetch draws the list too. */
@RunWith(AppTestRunner.class)
public class CricketWidgetProviderTest {

    @Test
    public void offlineUpdateDrawsTheCachedMatchList() throws Exception {
        int id = WidgetTestHost.place(CricketWidgetProvider.class);
        PrefHelpers.putString("cricket_match_list_" + id, "{\"matches\":[{}]}");
        WidgetTestHost.update(CricketWidgetProvider.class, id);
        View view = WidgetTestHost.await(id, v -> true);

        assertNotNull(view.findViewById(R.id.list_view));
        assertNull(view.findViewById(R.id.warning_icon));
    }

    @Test
    public void offlineUpdateWithoutCacheShowsTheWarning() throws Exception {
        int id = WidgetTestHost.place(CricketWidgetProvider.class);
        WidgetTestHost.update(CricketWidgetProvider.class, id);
        View view = WidgetTestHost.await(id, v -> true);

        assertNotNull(view.findViewById(R.id.warning_icon));
        assertNull(view.findViewById(R.id.list_view));
    }

    /** Privacy agreed and online with no server: the failed fetch gives no matches, and the card draws its list (with no matches) as it does offline from a cache. */
    @Test
    public void onlineFailedFetchDrawsTheList() throws Exception {
        WidgetTestHost.agreePrivacy();
        WidgetTestHost.online();
        int id = WidgetTestHost.place(CricketWidgetProvider.class);
        WidgetTestHost.update(CricketWidgetProvider.class, id);
        View view = WidgetTestHost.await(id, v -> true);

        assertNotNull(view.findViewById(R.id.list_view));
        assertNull(view.findViewById(R.id.warning_icon));
    }
}
