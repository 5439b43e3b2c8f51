package com.mi.globalminusscreen.picker.business.home.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
}
