package com.mi.globalminusscreen.picker.business.home.pages;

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

/** The third-party app's widget page: it opens the third-party list for the package of its intent. */
@RunWith(AppTestRunner.class)
public class PickerHomeThirdPartyActivityTest {

    @Test
    public void thirdPartyPageShowsItsWidgetList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerHomeThirdPartyActivity.class)
                .putExtra("package_name", "com.example.weather");
        PickerHomeThirdPartyActivity activity =
                Robolectric.buildActivity(PickerHomeThirdPartyActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("picker_home");
        assertTrue(fragment instanceof PickerThirdPartyFragment);
        assertNotNull(fragment.requireView().findViewById(R.id.picker_home_list_content));
        assertNotNull(fragment.requireView().findViewById(R.id.nested_header));
    }
}
