package com.mi.globalminusscreen;

import di.container.ServiceLocator;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The tests' application (robolectric.properties): the manifest's PAApplication. A process makes one
 * PAApplication, Robolectric makes one a test, so the process-wide service locator is let go after each test.
 */
public class TestPAApplication extends PAApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        ServiceLocator.instance = null;
    }
}
