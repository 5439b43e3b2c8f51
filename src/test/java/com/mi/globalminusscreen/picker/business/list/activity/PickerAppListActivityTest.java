package com.mi.globalminusscreen.picker.business.list.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.NotesAppDevice;
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The widget center's app list: it lists the apps whose widgets the picker offers, an app opens its widget detail, and its title and footer follow the intent. */
@RunWith(AppTestRunner.class)
public class PickerAppListActivityTest {

    @Test
    public void listShowsTheInstalledAppAndOpensItsWidgetDetail() throws InterruptedException {
        NotesAppDevice.install();
        PickerAppListActivity list = NotesAppDevice.openAppListFromHome(PickerAppListActivity.class);

        RecyclerView rows = list.findViewById(R.id.list_view);
        assertEquals(1, rows.getChildCount());
        assertEquals(List.of("Example Notes"), NotesAppDevice.texts(rows));

        rows.getChildAt(0).performClick();
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(PickerDetailActivity.class.getName(), list.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals(NotesAppDevice.PACKAGE, next.getStringExtra("appPackage"));
        assertEquals("Example Notes", next.getStringExtra("titleName"));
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
