package com.mi.globalminusscreen.picker.business.home.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The widget search page: it opens the search with its title and search bar. */
@RunWith(AppTestRunner.class)
public class PickerSearchActivityTest {

    /** The title's string, as PickerSearchFragment names it (a first-commit id literal). */
    static final int TITLE = 2132018467;

    static void assertSearchShown(PickerSearchActivity activity) {
        assertTrue(activity.getSearchFragment().isAdded());
        View page = activity.getSearchFragment().requireView();
        assertEquals(activity.getString(TITLE), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_bar).getVisibility());
    }

    @Test
    public void searchPageShowsTitleAndSearchBar() {
        PickerSearchActivity activity = Robolectric.buildActivity(PickerSearchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertSearchShown(activity);
    }
}
