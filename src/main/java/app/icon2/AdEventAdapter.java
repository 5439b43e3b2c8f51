package app.icon2;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import app.delegate.FinderAppDelegate;

/**
 * The finder's switches, kept as 1/0 ints in global settings. A prefixed key is stored under
 * "com.mi.finder.ui.home." + key, the name GuideButtonClickListener writes consent under.
 */
public class AdEventAdapter {

    private static AdEventAdapter instance;

    public final ContentResolver resolver;

    protected AdEventAdapter(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public static synchronized AdEventAdapter getInstance() {
        if (instance == null) {
            instance = new AdEventAdapter(FinderAppDelegate.application.getContentResolver());
        }
        return instance;
    }

    /** Makes sure the shared instance exists (the fully-managed check calls it first). */
    public static void ensureInit() {
        getInstance();
    }

    /** A switch nothing in the tree reads ("from_aer_mode"), so nothing is stored. */
    public static void setProperty(Context context, String key, boolean value) {
    }

    /** The AER state that the provision-complete broadcast resets and restarts; nothing reads one. */
    public static void reset() {
    }

    public static void start(Context context, String from, boolean aerMode) {
    }

    public boolean getBooleanConfig(String key, boolean defaultValue, boolean prefixed) {
        String name = prefixed ? "com.mi.finder.ui.home." + key : key;
        return Settings.Global.getInt(resolver, name, defaultValue ? 1 : 0) != 0;
    }
}
