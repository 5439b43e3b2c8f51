package com.mi.globalminusscreen.service.newsfeed.newsflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItem;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.mi.globalminusscreen.web.WebViewActivity;

import newsfeed.request.NewsFeedRequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The news screen's rows: a tapped row opens its article in the app's web view, a sponsored one as an ad. The
 * feed's request cannot reach a server here (it signs with the native key library, which the host lacks), so its
 * answer comes through the callback that the news screen's request hands the network layer.
 */
@RunWith(AppTestRunner.class)
public class NewsTabRowsTest {

    @Test
    public void aTappedRowOpensItsArticleAndASponsoredRowOpensAsAnAd() {
        Application app = RuntimeEnvironment.getApplication();
        NewsActivity.launch(app);
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        NewsFeedItem feed = (NewsFeedItem) GsonUtil.jsonToBean(NewsFeedItem.class, "{\"source\":\"msn\",\"traceId\":\"t1\",\"docs\":["
                + "{\"docid\":\"d1\",\"type\":\"news\",\"title\":\"Rivers rise after the storm\",\"source\":\"Daily\","
                + "\"url\":\"https://news.example/rivers\"},"
                + "{\"docid\":\"d2\",\"type\":\"ad\",\"title\":\"Phones on sale\",\"source\":\"Shop\","
                + "\"url\":\"https://shop.example/phones\"}]}");
        new NewsFeedRequestCallback(activity.tabLayout, "pull").x(feed);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.news_list);
        assertEquals("Rivers rise after the storm", title(list, 0));
        assertEquals("Phones on sale", title(list, 1));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(Uri.parse("https://news.example/rivers"), article.getData());
        assertTrue(article.getBooleanExtra("is_click", false));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("https://shop.example/phones"), ad.getData());
        assertFalse(ad.getBooleanExtra("is_click", true));
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }
}
