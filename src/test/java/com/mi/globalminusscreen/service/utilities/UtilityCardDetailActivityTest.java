package com.mi.globalminusscreen.service.utilities;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The utilities detail screen: its list opens with the top banner row. */
@RunWith(AppTestRunner.class)
public class UtilityCardDetailActivityTest {

    @Test
    public void listOpensWithTheTopBanner() {
        Activity activity = Robolectric.buildActivity(UtilityCardDetailActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.recycler_view).findViewById(R.id.utilities_top_img));
    }
}
