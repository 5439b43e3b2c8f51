package com.mi.globalminusscreen;

import app.picker4.AndroidWidgetsDataManager;
import app.util4.DeviceUtils2;
import app.util4.TaskExecutor;

import com.mi.globalminusscreen.core.view.AssistContentView;

import di.container.ServiceLocator;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The tests' application (robolectric.properties): the manifest's PAApplication. A process makes one
 * PAApplication, Robolectric makes one a test, so the process-wide service locator is let go as the next test's
 * application is made (a worker of the test before that still runs finds it, where a process would; one that found none
 * threw, and the app's crash handler ended the whole run).
 * A device's process keeps running the app's workers after a screen closes, while Robolectric resets the framework's
 * state after each test: the workers that the test started are let finish first (up to five seconds).
 * The minus-one screen (AssistContentView) is one a process too: it is destroyed after each test, so that the next
 * test's screen is made anew on its own application. The device's app widgets, which the picker keeps until a package
 * changes, and whether the device runs the maker's UI, which the app reads once a process, are read anew by the next
 * test's process. The system property http.agent, which a device's runtime sets and the app's network client sends as its
 * User-Agent, is set as a device sets it.
 */
public class TestPAApplication extends PAApplication implements TestLifecycleApplication {

    public TestPAApplication() {
        ServiceLocator.instance = null;
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
    }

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
        AssistContentView screen = AssistContentView.getInstance();
        if (screen != null) {
            screen.onDestroy();
        }
        AndroidWidgetsDataManager.clearCaches();
        DeviceUtils2.cachedUiFlag = -1;
    }
}
