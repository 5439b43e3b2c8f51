package com.mi.globalminusscreen.picker.business.home.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.MainWidgetCenterActivity;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.NotesAppDevice;
import com.mi.globalminusscreen.picker.business.search.fragment.MainWidgetCenterSearchFragment;
import com.mi.globalminusscreen.picker.views.SearchLayout;
import com.mi.globalminusscreen.service.WidgetTestHost;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The full-screen widget search page: it opens the full-screen search fragment, shown like the widget search. */
@RunWith(AppTestRunner.class)
public class MainWidgetCenterSearchActivityTest {

    @Test
    public void fullScreenSearchPageShowsItsSearch() {
        MainWidgetCenterSearchActivity activity = Robolectric.buildActivity(MainWidgetCenterSearchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getSearchFragment() instanceof MainWidgetCenterSearchFragment);
        PickerSearchActivityTest.assertSearchShown(activity);
        // the host is offline: the page shows the no-network words
        assertTrue(NotesAppDevice.texts(activity.getSearchFragment().requireView()).contains("No network connection"));
    }

    /**
     * From the widget center, online with no server: the one bar that the search page shows, with the rotating hint,
     * tapped, then "weather" typed, lists the installed app's Weather widget that the device's widgets match.
     */
    @Test
    public void shownBarFindsAnInstalledWidget() throws InterruptedException {
        WidgetTestHost.agreePrivacy();
        NotesAppDevice.installApp("com.example.weather", "Example Weather", "WeatherProvider", "Weather");
        WidgetTestHost.online();
        Activity center = NotesAppDevice.open(MainWidgetCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainWidgetCenterActivity.class).putExtra("picker_channel", "icon"));
        NotesAppDevice.await(() -> false, 20);
        center.findViewById(R.id.search).performClick();
        MainWidgetCenterSearchActivity search = NotesAppDevice.open(MainWidgetCenterSearchActivity.class,
                shadowOf(center).getNextStartedActivity());
        View page = search.getSearchFragment().requireView();
        ArrayList<View> hints = new ArrayList<>();
        NotesAppDevice.await(() -> {
            page.findViewsWithText(hints, "Search widgets", View.FIND_VIEWS_WITH_TEXT);
            return !hints.isEmpty();
        }, 100);
        assertEquals(1, hints.size());

        ((View) hints.get(0).getParent()).performClick();
        EditText input = ((SearchLayout) page.findViewById(R.id.search_result_search_layout)).getInputView();
        NotesAppDevice.await(input::isShown, 20);
        assertTrue(input.isShown());
        input.setText("weather");
        RecyclerView results = page.findViewById(R.id.search_result_list);
        NotesAppDevice.await(() -> results.getAdapter() != null && results.getChildCount() > 0, 100);

        assertEquals("[Weather, Add]", NotesAppDevice.texts(results).toString());
    }
}
