package com.mi.globalminusscreen.picker.iconv4;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.MainActivity;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.NotesAppDevice;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The widget center tab of the app's main page (a device not set up yet): its search bar with the rotating hint and its two tabs. */
@RunWith(AppTestRunner.class)
public class IconV4MainFragmentTest {

    @Test
    public void pickerTabShowsTheWidgetCenterWithItsSearchHintAndTabs() throws InterruptedException {
        MainActivity main = NotesAppDevice.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        NotesAppDevice.await(() -> false, 20);

        main.findViewById(R.id.tab_picker).performClick();
        NotesAppDevice.await(() -> main.findViewById(R.id.tab_layout) != null, 60);

        List<String> shown = NotesAppDevice.texts(main.findViewById(R.id.picker_container));
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.pa_picker_gdt_hint_default)));
        assertTrue(shown.toString(), shown.size() >= 3);
    }
}
