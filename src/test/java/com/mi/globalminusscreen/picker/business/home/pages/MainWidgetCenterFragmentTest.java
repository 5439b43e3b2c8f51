package com.mi.globalminusscreen.picker.business.home.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.config2.RemoteConfigManager;
import app.homeheader.SearchHeaderViewTest;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.MainWidgetCenterActivity;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.NotesAppDevice;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The widget center as its own screen, as the launcher opens it: its header's context menu is the settings menu. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainWidgetCenterFragmentTest {

    @Test
    public void contextMenuShowsTheSettingsMenu() throws InterruptedException {
        NotesAppDevice.install();
        Activity screen = NotesAppDevice.open(MainWidgetCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainWidgetCenterActivity.class).putExtra("picker_channel", "icon"));
        NotesAppDevice.await(() -> false, 20);

        View menu = screen.findViewById(R.id.context_menu);
        assertTrue(menu.getWidth() > 0 && menu.getHeight() > 0);
        menu.performClick();
        assertEquals(List.of("Service management", "About"), SearchHeaderViewTest.shownMenu());
    }

    /** The popup that the stored config turns on opens its link's web page when its body is tapped. */
    @Test
    public void popupLinkingAWebPageOpensThePage() throws InterruptedException {
        RemoteConfigManager.setLocalLong(1, "icon_open_popup_switch");
        RemoteConfigManager.setLocalString("icon_open_popup_detail", "{\"widgetId\":\"notes_2x2\",\"lightPreviewUrl\":\"file:///preview.png\","
                + "\"span\":2,\"openDeeplink\":\"widgetcenter://open?url=https%3A%2F%2Fexample.com%2Fwidgets\"}");
        NotesAppDevice.install();
        MainWidgetCenterActivity screen = NotesAppDevice.open(MainWidgetCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainWidgetCenterActivity.class).putExtra("picker_channel", "icon"));
        screen.onEnterAnimationComplete();
        NotesAppDevice.await(() -> false, 20);

        screen.getPopupWindow().getContentView().performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/widgets", opened.getDataString());
    }
}
