package com.mi.globalminusscreen.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The service settings page that the options popup's service item opens: its settings and others categories. */
@RunWith(AppTestRunner.class)
public class PASettingActivityTest {

    /** The titles of the preference rows that the fragment's list shows. */
    static List<String> titles(PreferenceFragmentCompat fragment) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = fragment.getListView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(android.R.id.title);
            if (title instanceof TextView && title.getVisibility() == View.VISIBLE) {
                titles.add(((TextView) title).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void serviceItemOpensTheSettingsCategories() {
        // the intent of MenuItemClickListener2's service item
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PASettingActivity.class).addFlags(268468224);
        PASettingActivity page = Robolectric.buildActivity(PASettingActivity.class, intent).setup().get();
        PASettingFrag fragment = (PASettingFrag) page.getSupportFragmentManager().findFragmentById(R.id.pa_setting_fragment);
        assertEquals("Settings", titles(fragment).get(0));
    }
}
