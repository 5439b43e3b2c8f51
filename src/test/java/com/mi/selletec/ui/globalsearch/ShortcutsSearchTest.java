package com.mi.selletec.ui.globalsearch;

import static com.mi.selletec.ui.globalsearch.SearchActivityTest.installApp;
import static com.mi.selletec.ui.globalsearch.SearchActivityTest.openAndAgree;
import static com.mi.selletec.ui.globalsearch.SearchActivityTest.texts;
import static com.mi.selletec.ui.globalsearch.SearchActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.selletec.ui.R;
import finder.config.SearchConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;

/** The global search finds an installed app's shortcuts, which the launcher service publishes, and starts them. */
@RunWith(AppTestRunner.class)
@Config(shadows = ShortcutsSearchTest.ShortcutStartingLauncherApps.class)
public class ShortcutsSearchTest {

    private static final String BROWSER = "com.example.browsermax";

    /** The launcher service, which starts a shortcut where Robolectric's shadow refuses: here it notes which. */
    @Implements(LauncherApps.class)
    public static class ShortcutStartingLauncherApps extends ShadowLauncherApps {
        static final List<String> started = new ArrayList<>();

        @Implementation
        @Override
        protected void startShortcut(String packageName, String shortcutId, Rect sourceBounds, Bundle options, UserHandle user) {
            started.add(packageName + "/" + shortcutId);
        }
    }

    /** Browser Max, installed with two shortcuts, while the search may read shortcuts. */
    @Before
    public void anAppWithShortcuts() throws Exception {
        new SearchActivityTest().startSearchSdkOnThisApplication();
        ShortcutStartingLauncherApps.started.clear();
        ShadowLauncherApps launcher = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LauncherApps.class));
        launcher.setHasShortcutHostPermission(true);
        launcher.addDynamicShortcut(shortcut("incognito", "Incognito tab"));
        launcher.addDynamicShortcut(shortcut("bookmarks", "Bookmarks"));
        installApp(BROWSER, "Browser Max");
    }

    @Test
    public void aQueryMatchingAShortcutListsItAndATapStartsIt() {
        SearchActivity activity = openAndAgree();
        View results = activity.findViewById(R.id.branch_search_result_page_rv);

        ((TextView) activity.findViewById(R.id.search_bar_input)).setText("incognito");
        until(() -> !texts(results, R.id.tv_item_shortcuts_app_name).isEmpty());

        assertEquals(Arrays.asList("Incognito tab: Browser Max"), texts(results, R.id.tv_item_shortcuts_app_name));
        assertTrue(texts(results, R.id.tv_title).contains(activity.getString(R.string.search_result_shortcuts)));
        ((View) results.findViewById(R.id.tv_item_shortcuts_app_name).getParent()).performClick();
        assertEquals(Arrays.asList(BROWSER + "/incognito"), ShortcutStartingLauncherApps.started);
    }

    @Test
    public void theBestMatchAppBesideItsShortcutsOpensTheApp() {
        SearchConfig.getPrefs().putBoolean("best_match_switch", true); // as the search config's fetch keeps it
        SearchConfig.cachedBestMatch = null;
        try {
            SearchActivity activity = openAndAgree();
            View results = activity.findViewById(R.id.branch_search_result_page_rv);

            ((TextView) activity.findViewById(R.id.search_bar_input)).setText("browser max");
            until(() -> !texts(results, R.id.shortcut_name).isEmpty());

            assertEquals(Arrays.asList("Browser Max"), texts(results, R.id.item_name));
            assertEquals(Arrays.asList("Incognito tab", "Bookmarks"), texts(results, R.id.shortcut_name));
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // what the start opened
            results.findViewById(R.id.app_item).performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(new ComponentName(BROWSER, BROWSER + ".Main"), opened.getComponent());
        } finally {
            SearchConfig.getPrefs().putBoolean("best_match_switch", false);
            SearchConfig.cachedBestMatch = null;
        }
    }

    /** A shortcut as the app publishes it: under its own package, opening a page of its main activity. */
    private static ShortcutInfo shortcut(String id, String label) {
        Context browser = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return BROWSER;
            }
        };
        return new ShortcutInfo.Builder(browser, id)
                .setShortLabel(label)
                .setActivity(new ComponentName(BROWSER, BROWSER + ".Main"))
                .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("browsermax://" + id)))
                .build();
    }
}
