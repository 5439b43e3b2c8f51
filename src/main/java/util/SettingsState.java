package util;

import android.content.Context;

/**
 * The settings state that a fragment reads when it is created (BasicFragment.onCreate): whether
 * the settings are enabled or restricted, and whether a restricted state is allowed or denied.
 * Nothing in the app sets any of them, so each answers false.
 */
public final class SettingsState {
    private static SettingsState instance;

    private SettingsState() {
    }

    public static synchronized SettingsState getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsState();
        }
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isRestricted() {
        return false;
    }

    public boolean isAllowed() {
        return false;
    }

    public boolean isDenied() {
        return false;
    }
}
