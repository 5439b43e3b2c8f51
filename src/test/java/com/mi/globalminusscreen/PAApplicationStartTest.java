package com.mi.globalminusscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import com.mi.globalminusscreen.service.WidgetTestHost;

import di.container.ServiceLocator;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the manifest's PAApplication comes up with its services, and the launcher's intent (the app's
 * icon) opens MainActivity on its home tab, the minus-one screen with the default cards of a first start.
 */
@RunWith(AppTestRunner.class)
public class PAApplicationStartTest {

    @Test
    public void applicationStartsAndTheIconOpensTheMinusOneScreen() throws Exception {
        PAApplication application = (PAApplication) RuntimeEnvironment.getApplication();
        assertSame(application, PAApplication.instance);
        assertNotNull(ServiceLocator.instance);
        WidgetTestHost.firstStart();

        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        List<String> cards = WidgetTestHost.cards(activity.findViewById(R.id.container));
        System.out.println("The minus-one screen shows the cards: " + String.join(", ", cards));
        assertEquals(Arrays.asList("TimeAndWeatherWidgetProvider4x1", "AdvancedToolsWidgetProvider", "DraneNiaProvider",
                "CricketWidgetProvider", "VideosWidgetProvider"), cards);
    }
}
