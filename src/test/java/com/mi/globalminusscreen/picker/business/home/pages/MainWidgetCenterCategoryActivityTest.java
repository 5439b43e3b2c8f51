package com.mi.globalminusscreen.picker.business.home.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The full-screen category page: it lists the tab that the launching intent names. */
@RunWith(AppTestRunner.class)
public class MainWidgetCenterCategoryActivityTest {

    @Test
    public void categoryPageListsTheTabOfItsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWidgetCenterCategoryActivity.class)
                .putExtra("extra_category_tab_id", "tools")
                .putExtra("is_category_opensource", true);
        MainWidgetCenterCategoryActivity activity =
                Robolectric.buildActivity(MainWidgetCenterCategoryActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("picker_home");
        assertTrue(fragment instanceof PickerCategoryListFragment);
        assertEquals("tools", fragment.requireArguments().getString("mTabName"));
        assertTrue(fragment.requireArguments().getBoolean("isFromCategoryBtnAll"));
        assertNotNull(fragment.requireView().findViewById(R.id.picker_home_list_content));
    }
}
