package com.mi.selletec.ui.drawer;

import static com.mi.selletec.ui.globalsearch.SearchActivityTest.installApp;
import static com.mi.selletec.ui.globalsearch.SearchActivityTest.texts;
import static com.mi.selletec.ui.globalsearch.SearchActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.selletec.ui.R;

import app.privacy.hide.TorneDorCache;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app drawer's search: a typed query lists the installed apps whose names match it. */
@RunWith(AppTestRunner.class)
public class FinderActivityTest {

    @Before
    public void startSearchSdkOnThisApplication() throws Exception {
        new com.mi.selletec.ui.globalsearch.SearchActivityTest().startSearchSdkOnThisApplication();
    }

    @Test
    public void aTypedQueryListsTheMatchingApps() {
        installApp("com.example.calcplus", "Calculator Plus");
        installApp("com.example.calpro", "Calendar Pro");
        FinderActivity drawer = Robolectric.buildActivity(FinderActivity.class).setup().get();
        View list = drawer.findViewById(R.id.finder_search_view);
        Supplier<List<String>> found = () -> {
            View results = list.findViewById(R.id.rv_search_container);
            return results == null ? List.of() : texts(results, R.id.tv_finder_item_app_title);
        };

        drawer.searchContainer.setText("cal");
        until(() -> found.get().size() == 2);
        assertEquals(Arrays.asList("Calculator Plus", "Calendar Pro"), found.get());
        drawer.searchContainer.setText("calc");
        until(() -> found.get().size() == 1);
        assertEquals(Arrays.asList("Calculator Plus"), found.get());
    }

    /** An app that the user disables in the system settings is no longer found. */
    @Test
    public void anAppTheUserDisablesIsNoLongerFound() {
        installApp("com.example.calcplus", "Calculator Plus");
        installApp("com.example.calpro", "Calendar Pro");
        FinderActivity drawer = Robolectric.buildActivity(FinderActivity.class).setup().get();
        View list = drawer.findViewById(R.id.finder_search_view);
        Supplier<List<String>> found = () -> {
            View results = list.findViewById(R.id.rv_search_container);
            return results == null ? List.of() : texts(results, R.id.tv_finder_item_app_title);
        };

        RuntimeEnvironment.getApplication().getPackageManager().setApplicationEnabledSetting(
                "com.example.calpro", PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.calpro")));
        drawer.searchContainer.setText("cal");
        until(() -> found.get().size() == 1);
        assertEquals(Arrays.asList("Calculator Plus"), found.get());

        // Enabled again, it loses the process-wide mark that hid it, which would outlive this test.
        RuntimeEnvironment.getApplication().getPackageManager().setApplicationEnabledSetting(
                "com.example.calpro", PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.calpro")));
        until(() -> !TorneDorCache.privacyApps.contains("com.example.calpro"));
        assertFalse(TorneDorCache.privacyApps.contains("com.example.calpro"));
    }
}
