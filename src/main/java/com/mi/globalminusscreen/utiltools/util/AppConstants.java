/*
 * Chooses browser and calendar package names and a search-engine URI by which apps are installed,
 * defaulting to the generic Android ones.
 */
package com.mi.globalminusscreen.utiltools.util;

import com.mi.globalminusscreen.PAApplication;
import app.ads.Strings;

public interface AppConstants {

    /**
     * Evaluated once when the interface is initialised, so later installs or removals go unseen;
     * AppUtils here is this package's class.
     */
    String BROWSER_PACKAGE = AppUtils.isAppInstalled(PAApplication.getInstance(), "com.mi.globalbrowser", false) ?
            "com.mi.globalbrowser" : "com.android.browser";
    String SEARCH_ENGINE_URI = Strings.concat("content://",
            AppUtils.isAppInstalled(PAApplication.getInstance(), "com.mi.globalbrowser", false)
                    ? "com.android.browser.searchengine.global" : "com.android.browser.searchengine",
            "/searchengine");
    String CALENDAR_PACKAGE = AppUtils.isAppInstalled(PAApplication.getInstance(), "com.xiaomi.calendar", false) ?
            "com.xiaomi.calendar" : "com.android.calendar";
}
