package wrapper;

import androidx.appcompat.app.UserUnlockedReceiver;

import app.delegate.FinderAppDelegate;

/**
 * What the finder SDK's start needs to wait for the user's unlock (FinderSdkManager.initSdk on a
 * locked device): the application it registers on (the one FinderAppDelegate keeps), the unlock
 * receiver, and the callback it hands in.
 */
public final class AppWrapper {
    private static final AppWrapper INSTANCE = new AppWrapper();

    public Object unlockCallback;
    public final Object unlockReceiver = new UserUnlockedReceiver();

    public static AppWrapper getInstance() {
        return INSTANCE;
    }

    public Object getApplication() {
        return FinderAppDelegate.application;
    }
}
