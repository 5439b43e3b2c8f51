package com.mi.globalminusscreen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import di.container.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the manifest's PAApplication comes up with its services, and MainActivity opens on it. */
@RunWith(AppTestRunner.class)
public class PAApplicationStartTest {

    @Test
    public void applicationStartsAndMainActivityOpens() {
        PAApplication application = (PAApplication) RuntimeEnvironment.getApplication();
        assertSame(application, PAApplication.instance);
        assertNotNull(ServiceLocator.instance);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.container));
    }
}
