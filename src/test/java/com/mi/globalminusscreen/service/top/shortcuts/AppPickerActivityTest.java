package com.mi.globalminusscreen.service.top.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app picker of the shortcuts settings: it lists the launchable apps, by their labels and icons. */
@RunWith(AppTestRunner.class)
public class AppPickerActivityTest {

    @Test
    public void listsTheLaunchableApps() throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(packages).addActivityIfNotPresent(notes);
        shadowOf(packages).addIntentFilterForActivity(notes, new android.content.IntentFilter(Intent.ACTION_MAIN) {{
            addCategory(Intent.CATEGORY_LAUNCHER);
        }});

        AppPickerActivity picker = Robolectric.buildActivity(AppPickerActivity.class).setup().get();
        ListView list = picker.listView;
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Robolectric answers the second-space user's query (user 999) with the main user's apps too, so the app may
        // stand twice; a device without that space lists it once.
        assertTrue(list.getAdapter().getCount() >= 1);
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        assertEquals(packages.getActivityInfo(notes, 0).loadLabel(packages).toString(), title.getText().toString());

        // The row's icon comes through Glide's loader for ResolveInfoHolder, which the app's ImageGlideModule registers.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.widget.ImageView icon = list.getChildAt(0).findViewById(R.id.icon);
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(icon.getDrawable());
    }
}
