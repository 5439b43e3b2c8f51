package com.mi.globalminusscreen;

import app.util4.TaskExecutor;

import com.mi.globalminusscreen.core.view.AssistContentView;

import di.container.ServiceLocator;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The tests' application (robolectric.properties): the manifest's PAApplication. A process makes one
 * PAApplication, Robolectric makes one a test, so the process-wide service locator is let go after each test.
 * A device's process keeps running the app's workers after a screen closes, while Robolectric resets the framework's
 * state after each test: the workers that the test started are let finish first (up to five seconds). The app keeps one
 * content view a process (AssistContentView, bound to the screen that first shows it): it goes with the test's process.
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
        for (int i = 0; i < 100 && TaskExecutor.executor.getActiveCount() > 0; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        ServiceLocator.instance = null;
        AssistContentView view = AssistContentView.getInstance();
        if (view != null) {
            view.onDestroy();
        }
    }
}
