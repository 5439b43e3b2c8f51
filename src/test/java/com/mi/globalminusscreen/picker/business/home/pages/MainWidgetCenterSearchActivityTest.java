package com.mi.globalminusscreen.picker.business.home.pages;

import static org.junit.Assert.assertTrue;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.picker.business.search.fragment.MainWidgetCenterSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    }
}
