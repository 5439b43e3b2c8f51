package com.mi.globalminusscreen.service.newsfeed.newsflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import app.newsfeed.NewsFeedUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The news screen: offline, its news list shows the no-network message; its language button. */
@RunWith(AppTestRunner.class)
public class NewsActivityTest {

    @Test
    public void offlineListShowsNoNetwork() {
        Activity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        TextView error = activity.findViewById(R.id.news_tab_error_text);
        assertEquals("No network connection", error.getText().toString());
    }

    /**
     * The language button (shown for the msn feed once the region selector is announced) lists the
     * config's countries and languages, this device's first; a pick is kept and the news reload for
     * it, which offline ends in the failed pull's tip over the error row.
     */
    @Test
    public void languageButtonListsLanguagesAndAPickReloadsTheNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewsActivity.launch(app);
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        app.sendBroadcast(new Intent("com.mi.globalminusscreen.REFRESH_REGION_SELECTOR"));
        shadowOf(Looper.getMainLooper()).idle();
        View button = activity.findViewById(R.id.language_button);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        waitFor(() -> activity.tabLayout.velviVioPopWindow != null);
        RecyclerView list = activity.tabLayout.velviVioPopWindow.contentView.findViewById(R.id.news_feed_region_selector_rv);
        // 46 countries (Venezuela's region is blocked), six of them with two languages.
        assertEquals(52, list.getAdapter().getItemCount());
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null); // the list's first layout
        assertEquals("United States (English)-Default", rowText(list, 0));
        assertEquals("Argentina (Spanish)", rowText(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        NewsFeedUtils restarted = new NewsFeedUtils(app);
        assertEquals("AR", restarted.selectedRegion);
        assertEquals("es", restarted.selectedLanguage);
        TextView tip = activity.findViewById(R.id.source_name_text);
        waitFor(() -> "Pull to see the news feed".equals(tip.getText().toString()));
        TextView error = activity.findViewById(R.id.news_tab_error_text);
        assertEquals("No network connection", error.getText().toString());
    }

    private static String rowText(RecyclerView list, int position) {
        TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.language_region_info);
        return text.getText().toString();
    }

    /** Lets background work and the header's timed scroll run, a little at a time. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }
}
