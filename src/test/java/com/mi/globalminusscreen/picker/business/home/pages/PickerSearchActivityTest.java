package com.mi.globalminusscreen.picker.business.home.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.NotesAppDevice;
import com.mi.globalminusscreen.picker.views.SearchLayout;
import com.mi.globalminusscreen.service.WidgetTestHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The widget search page: it opens the search with its title and search bar, and finds widgets by name. */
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

    /**
     * From the picker of the home screen (open source 2), a name typed in the search finds the installed widget; the
     * catalog search request can't reach the maker's server, so the widgets found on the device show.
     */
    @Test
    public void searchFindsAnInstalledWidgetByName() throws InterruptedException {
        NotesAppDevice.install();
        WidgetTestHost.online();
        NotesAppDevice.openPickerHome(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerSearchActivity.class).putExtra("openSource", 2);
        PickerSearchActivity activity = NotesAppDevice.open(PickerSearchActivity.class, intent);
        View page = activity.getSearchFragment().requireView();

        ((SearchLayout) page.findViewById(R.id.search_center_search_layout)).getSearchBarView().performClick();
        NotesAppDevice.await(() -> false, 10);
        ((SearchLayout) page.findViewById(R.id.search_result_search_layout)).getInputView().setText("Quick note");
        RecyclerView results = page.findViewById(R.id.search_result_list);
        NotesAppDevice.await(() -> results.getAdapter() != null && results.getChildCount() > 1, 100);

        List<String> shown = NotesAppDevice.texts(results);
        assertTrue(shown.toString(), shown.contains("Example Notes·Quick note"));
        assertFalse(shown.toString(), shown.contains("Example Notes·Note list"));
    }
}
