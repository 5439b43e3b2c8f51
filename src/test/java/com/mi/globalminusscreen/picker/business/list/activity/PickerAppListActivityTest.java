package com.mi.globalminusscreen.picker.business.list.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity;
import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The widget center's app list: its title and footer follow the intent, and an app opens its widget detail. */
@RunWith(AppTestRunner.class)
public class PickerAppListActivityTest {

    static PickerListAppData app(String packageName, String name) {
        return new PickerListAppData(null, "", packageName, name, 1, "1.0", "", 2, name, null, 1000);
    }

    @Test
    public void clickOnAnAppOpensItsWidgetDetail() {
        PickerAppListActivity activity = Robolectric.buildActivity(PickerAppListActivity.class).setup().get();

        activity.onItemClick(0, app("com.example.clock", "Clock"));

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PickerDetailActivity.class.getName(), activity.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals("com.example.clock", next.getStringExtra("appPackage"));
        assertEquals("Clock", next.getStringExtra("titleName"));
    }

    @Test
    public void titleAndFooterFollowTheIntent() {
        PickerAppListActivity plain = Robolectric.buildActivity(PickerAppListActivity.class).setup().get();
        assertEquals(plain.getString(R.string.container_title_app),
                ((TextView) plain.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.footer).getVisibility());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerAppListActivity.class)
                .putExtra("openSource", 2).putExtra("activityTitle", "Tools");
        PickerAppListActivity fromHome = Robolectric.buildActivity(PickerAppListActivity.class, intent).setup().get();
        assertEquals("Tools", ((TextView) fromHome.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, fromHome.findViewById(R.id.footer).getVisibility());
    }
}
