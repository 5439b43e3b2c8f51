package com.mi.selletec.ui.globalsearch;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.selletec.ui.R;
import finder.config.SearchConfig;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * With the contacts' search on, a query is also put to the searchable apps (the contacts), which the query's search
 * page hands its provider; the sources searched after them still answer: the quick settings card shows.
 */
@RunWith(AppTestRunner.class)
public class SearchableAppsQueryTest {

    @Test
    public void withTheContactsSearchOnAQueryStillShowsTheQuickSettings() throws Exception {
        SearchConfig.getPrefs().putBoolean("contact_is_open_or_not", true); // as the search settings' switch keeps it
        try {
            new SearchActivityTest().startSearchSdkOnThisApplication();
            SearchActivity activity = SearchActivityTest.openAndAgree();
            View results = activity.findViewById(R.id.branch_search_result_page_rv);

            ((TextView) activity.findViewById(R.id.search_bar_input)).setText("blue");
            SearchActivityTest.until(() -> !SearchActivityTest.texts(results, R.id.tv_title).isEmpty());
            assertEquals(Arrays.asList("Quick settings"), SearchActivityTest.texts(results, R.id.tv_title));
        } finally {
            SearchConfig.getPrefs().putBoolean("contact_is_open_or_not", false);
        }
    }
}
