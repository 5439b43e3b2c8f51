package com.mi.globalminusscreen.picker.business.home.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import app.picker4.HomeResourceUtils;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The MAML widget replace page, opened by the widget menu's replace item: it lists widgets of the card's size to take its place. */
@RunWith(AppTestRunner.class)
public class ReplaceMamlWidgetActivityTest {

    @Test
    public void replaceItemOpensTheListForTheCardsSize() {
        // ReplaceMenuItem.handleClick: WidgetMenu's replace URI with the card's id, type, code and spans
        Uri uri = Uri.parse("widget://filter/replace?openSource=1&pickerTipSource=20").buildUpon()
                .appendQueryParameter("miuiWidgetId", "12").appendQueryParameter("itemType", "2")
                .appendQueryParameter("implUniqueCode", "clock_2x2").appendQueryParameter("spanX", "2")
                .appendQueryParameter("spanY", "2").build();
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(ReplaceMamlWidgetActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        ReplaceMamlWidgetActivity page = Robolectric.buildActivity(ReplaceMamlWidgetActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        assertEquals("12", HomeResourceUtils.helper.getFirst());
        assertEquals("clock_2x2", HomeResourceUtils.helper.getThird());
        ReplaceMamlWidgetFragment list = (ReplaceMamlWidgetFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, list.getStyleId());
        assertEquals("clock_2x2", list.getExcludeImplId());
        assertNotNull(list.requireView().findViewById(R.id.picker_home_list_content));
    }
}
