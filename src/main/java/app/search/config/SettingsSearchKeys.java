package app.search.config;

import java.util.HashSet;

/**
 * The zero page's news-tab impression tracer ("tab_show"). keys holds the channel ids already
 * reported in this process, so each tab is reported once.
 */
public final class SettingsSearchKeys extends BaseSearchTracer {

    public static final HashSet<String> keys = new HashSet<>();

    public SettingsSearchKeys(String str) {
        super(str);
    }
}
