package com.mi.globalminusscreen.picker.iconv4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.homeheader.SearchHeaderViewTest;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.MainActivity;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.NotesAppDevice;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The widget center tab of the app's main page: its search bar with the rotating hint, its two tabs and the categories' list. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class IconV4MainFragmentTest {

    /** The app opened from its icon, on its widget center tab. */
    static MainActivity openWidgetCenter() throws InterruptedException {
        MainActivity main = NotesAppDevice.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        NotesAppDevice.await(() -> false, 20);
        main.findViewById(R.id.tab_picker).performClick();
        NotesAppDevice.await(() -> main.findViewById(R.id.tab_layout) != null, 60);
        return main;
    }

    /** Taps the tab strip's "Categories" and waits for its load to end (the server's catalog can't be had here); returns the pages. */
    static View openCategories(MainActivity main) throws InterruptedException {
        ViewGroup titles = main.findViewById(R.id.ll_content);
        titles.getChildAt(1).performClick();
        View pages = main.findViewById(R.id.view_pager);
        // the load has ended once the page's loading view is gone and it shows its list or its retry page
        NotesAppDevice.await(() -> !shown(pages, R.id.contentContainer)
                && shown(pages, R.id.springBackLayout) != shown(pages, R.id.picker_empty_view), 60);
        return pages;
    }

    private static boolean shown(View page, int id) {
        View view = page.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void pickerTabShowsTheWidgetCenterWithItsSearchHintAndTabs() throws InterruptedException {
        MainActivity main = openWidgetCenter();

        List<String> shown = NotesAppDevice.texts(main.findViewById(R.id.picker_container));
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.pa_picker_gdt_hint_default)));
        assertTrue(shown.toString(), shown.containsAll(List.of(main.getString(R.string.recommend_tab), main.getString(R.string.category_tab))));
    }

    @Test
    public void moreButtonShowsTheSettingsMenu() throws InterruptedException {
        MainActivity main = openWidgetCenter();

        View more = main.findViewById(R.id.action_btn_more);
        assertTrue(more.getWidth() > 0 && more.getHeight() > 0);
        more.performClick();
        assertEquals(List.of("Service management", "About"), SearchHeaderViewTest.shownMenu());
    }

    /** Without the server and with no page kept from an earlier load, the categories show the code's retry page; retrying loads again. */
    @Test
    public void categoriesWithoutTheServerShowTheRetryPage() throws InterruptedException {
        NotesAppDevice.install();
        MainActivity main = openWidgetCenter();
        View page = openCategories(main);

        assertEquals(View.GONE, page.findViewById(R.id.springBackLayout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.picker_empty_view).getVisibility());
        assertEquals(List.of(main.getString(R.string.picker_retry)), NotesAppDevice.texts(page));

        // the retry hides the retry page while it loads again; the failed load shows it again
        View retry = page.findViewById(R.id.picker_empty_view);
        page.findViewById(R.id.picker_network_retry).performClick();
        assertEquals(View.GONE, retry.getVisibility());
        NotesAppDevice.await(() -> retry.getVisibility() == View.VISIBLE, 60);
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    /**
     * The page that an earlier load kept (as PreLoadTask stores it) names the notes and clock apps in an android-widget
     * template (type 40, two 2x2 widgets): the categories list shows those apps' widgets as the device's widget service lists them.
     */
    @Test
    public void categoriesShowTheKeptPageWithTheDevicesWidgets() throws InterruptedException {
        NotesAppDevice.install();
        NotesAppDevice.installClock();
        PrefHelpers.putString(PickerDataManager.buildLastDataKey(2, "icon"),
                "{\"infos\":[{\"id\":\"notes\",\"appPackage\":\"" + NotesAppDevice.PACKAGE + "\",\"appName\":\"Example Notes\"}],"
                        + "\"home\":[{\"templateType\":40,\"group\":1,\"appGroupItems\":[\"" + NotesAppDevice.PACKAGE + "\",\""
                        + NotesAppDevice.CLOCK_PACKAGE + "\"]}]}");
        MainActivity main = openWidgetCenter();
        View page = openCategories(main);

        ViewGroup list = page.findViewById(R.id.picker_home_list_content);
        NotesAppDevice.await(() -> list.getChildCount() > 0, 60);

        // the list alone: no retry button beside it
        List<String> shown = NotesAppDevice.texts(page);
        assertEquals(shown.toString(), List.of("Note list", "Add", "Clock", "Add"), shown);
    }
}
