package com.mi.globalminusscreen.service.newsfeed;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItem;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;

import app.newsfeed.NewsFeedUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The news feed's data is kept: a feed that the feed's loader hands to NewsFeedUtils (the server can't be had here, and
 * its requests need the native key that the host lacks) is what a news card shows after the app starts again offline.
 */
@RunWith(AppTestRunner.class)
public class NewsFeedKeptTest {

    private static final List<String> TITLES = List.of("Rivers rise after the storm", "Town opens a new library",
            "Team wins the final");

    @Test
    public void aLoadedFeedIsShownAgainOfflineAfterARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WidgetTestHost.agreePrivacy();
        StringBuilder docs = new StringBuilder();
        for (String title : TITLES) {
            docs.append(docs.length() == 0 ? "" : ",").append("{\"docid\":\"").append(title.hashCode())
                    .append("\",\"type\":\"news\",\"source\":\"Daily\",\"imgs\":[],\"title\":\"").append(title).append("\"}");
        }
        NewsFeedItem feed = (NewsFeedItem) GsonUtil.jsonToBean(NewsFeedItem.class,
                "{\"source\":\"msn\",\"cpName\":\"Microsoft\",\"docs\":[" + docs + "]}");
        try {
            NewsFeedUtils.obtain(app).applyFeedItem(feed);
            // kept in the background: wait until a new start's news source reads it
            for (int i = 0; i < 100 && new NewsFeedUtils(app).getNewsCards().size() < TITLES.size(); i++) {
                Thread.sleep(50);
            }

            // the app starts again, with no network
            NewsFeedUtils.instance = null;
            DraneNiaProvider.Companion.getNewsList().clear();
            int card = WidgetTestHost.place(DraneNiaProvider.class);
            WidgetTestHost.update(DraneNiaProvider.class, card);
            View shown = WidgetTestHost.await(card, v -> texts(v).containsAll(TITLES));
            assertTrue(texts(shown).toString(), texts(shown).containsAll(TITLES));
        } finally {
            NewsFeedUtils.instance = null;
            DraneNiaProvider.Companion.getNewsList().clear();
        }
    }

    /** The texts that the widget's view shows (its visible text views). */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
