package com.mi.globalminusscreen.devmode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The developer's MaML importer: its button opens the document picker for a theme file. */
@RunWith(AppTestRunner.class)
public class DevImportMamlActivityTest {

    @Test
    public void buttonOpensTheDocumentPicker() {
        DevImportMamlActivity activity = Robolectric.buildActivity(DevImportMamlActivity.class).setup().get();
        Button button = (Button) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        button.performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
