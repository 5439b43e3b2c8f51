package com.mi.selletec.ui.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.bluetooth.BluetoothAdapter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.ShadowGlobalSearchManager;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.selletec.settings.SettingDbManager;
import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager;
import app.kotlin.collections.SearchHelpers;
import app.search9.SearchableSources;
import app.searchable.SearchableSourceManager;
import finder.config.SearchConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import selletec.core.SharedState;

/** Taps on the global search's results of other apps: each opens or acts. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = SearchResultClicksTest.ShadowSearchables.class)
public class SearchResultClicksTest {

    /** The device's messages, as the system's SMS provider answers a query on their bodies. */
    public static class SmsProvider extends ContentProvider {
        static final String[][] MESSAGES = {{"+15550101", "Your trip tickets are booked"}, {"+15550102", "Milk, eggs"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "address", "person", "body", "date", "type"});
            String body = args[0].replace("%", "").toLowerCase(Locale.ROOT);
            for (int i = 0; i < MESSAGES.length; i++) {
                if (MESSAGES[i][1].toLowerCase(Locale.ROOT).contains(body)) {
                    cursor.addRow(new Object[] {i + 1, MESSAGES[i][0], 0, MESSAGES[i][1], 1709467200000L, 1});
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The booking app's search suggestions: its hotels whose names hold the query. */
    public static class BookingProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"suggest_text_1", "suggest_rating_score", "type", "label",
                "rank", "iconUrl", "sortOrder", "targetUrl"});
            if ("seaview".startsWith(uri.getPathSegments().get(1).toLowerCase(Locale.ROOT))) {
                cursor.addRow(new Object[] {"Sea View Hotel", 8.7f, 1200, "Lisbon", 12500, "US$", 0,
                    "booking://hotel/4711?checkin=2024-03-03"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The system settings' full-search index: its settings rows, each with the intent that opens it in the cursor's extras. */
    public static class SettingsIndexProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String[][] rows = {{"Brightness level", "Display", Settings.ACTION_DISPLAY_SETTINGS},
                {"Battery saver", "Battery", Settings.ACTION_BATTERY_SAVER_SETTINGS}, {"Ringtone", "Sound", Settings.ACTION_SOUND_SETTINGS}};
            Bundle intents = new Bundle();
            for (String[] row : rows) {
                cursor.newRow().add("package", "com.android.settings").add("title", row[0]).add("path", row[1]).add("intent", row[2]);
                intents.putParcelable(row[2], new Intent(row[2]));
            }
            cursor.setExtras(intents);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The system's search service, whose global searchables are the apps' that a test installs. */
    @Implements(SearchManager.class)
    public static class ShadowSearchables extends ShadowGlobalSearchManager {
        static final List<SearchableInfo> SEARCHABLES = new ArrayList<>();

        @Override
        @Implementation
        protected List<SearchableInfo> getSearchablesInGlobalSearch() {
            return new ArrayList<>(SEARCHABLES);
        }
    }

    @Before
    public void noSearchablesYet() {
        ShadowSearchables.SEARCHABLES.clear();
    }

    @Test
    public void aBookingResultOpensItsHotelInTheBookingApp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        WidgetTestHost.agreePrivacy();
        SearchActivityTest.installApp("com.booking", "Booking.com");
        Robolectric.setupContentProvider(BookingProvider.class, "com.booking.suggest");
        ShadowSearchables.SEARCHABLES.add(searchable("com.booking", "com.booking.suggest"));
        searchableApps("[{\"packageName\":\"com.booking\",\"switch\":1}]");
        try {
            startSearchAsANewProcess();
            View results = search("seaview").findViewById(R.id.branch_search_result_page_rv);
            SearchActivityTest.until(() -> find(results, "Sea View Hotel") != null);
            View row = (View) find(results, "Sea View Hotel").getParent().getParent();
            assertEquals(List.of("Sea View Hotel", "8.7", "1200 reviews", "Lisbon", "US$12,500", "Price for 2 adults, 1 night"),
                    SearchActivityTest.texts(row, View.NO_ID));

            while (shadowOf(application).getNextStartedActivity() != null) { } // what the start opened
            row.performClick();
            SearchActivityTest.until(() -> shadowOf(application).peekNextStartedActivity() != null); // opened off the main thread
            Intent opened = shadowOf(application).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("/4711", opened.getData().getPath());
            assertEquals("2024-03-03", opened.getData().getQueryParameter("checkin"));
        } finally {
            searchableApps(null);
            SearchHelpers.globalSearchables = null;
        }
    }

    @Test
    public void aMessageResultOpensItsConversation() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        new SearchActivityTest().startSearchSdkOnThisApplication();
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        shadowOf(application).grantPermissions("android.permission.READ_SMS");
        SearchConfig.setPrefEnabled("sms_is_open_or_not", true); // as the search's SMS switch keeps it once turned on
        try {
            View results = search("trip").findViewById(R.id.branch_search_result_page_rv);
            SearchActivityTest.until(() -> find(results, "+15550101") != null);

            while (shadowOf(application).getNextStartedActivity() != null) { } // what the start opened
            ((View) find(results, "+15550101").getParent()).performClick();
            Intent opened = shadowOf(application).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(Uri.parse("sms:+15550101"), opened.getData());
        } finally {
            SearchConfig.setPrefEnabled("sms_is_open_or_not", false);
        }
    }

    @Test
    public void theQuickSettingsCardsBluetoothRowSwitchesBluetoothAndOpensItsSettings() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        new SearchActivityTest().startSearchSdkOnThisApplication();
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ToggleStateManager.instance = null; // one a process: its controllers read this test's host
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.disable();

        View results = search("blue").findViewById(R.id.branch_search_result_page_rv);
        SearchActivityTest.until(() -> find(results, "Bluetooth") != null);
        TextView title = find(results, "Bluetooth");
        assertEquals(1, ((Spanned) title.getText()).getSpans(0, 4, ForegroundColorSpan.class).length); // "Blue" marked
        View row = (View) title.getParent();
        CompoundButton toggle = row.findViewById(R.id.btnToggle);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        SearchActivityTest.until(bluetooth::isEnabled);
        SearchActivityTest.idle(100);
        assertTrue(((CompoundButton) ((View) find(results, "Bluetooth").getParent()).findViewById(R.id.btnToggle)).isChecked());

        while (shadowOf(application).getNextStartedActivity() != null) { } // what the start opened
        row.performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(application).getNextStartedActivity().getAction());
    }

    @Test
    public void withBestMatchOnATogglePartlyMatchingTheQueryStaysListed() throws Exception {
        new SearchActivityTest().startSearchSdkOnThisApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ToggleStateManager.instance = null; // one a process: its controllers read this test's host
        SearchConfig.getPrefs().putBoolean("best_match_switch", true); // as the search config's fetch keeps it
        SearchConfig.cachedBestMatch = null;
        try {
            View results = search("blue").findViewById(R.id.branch_search_result_page_rv);
            SearchActivityTest.until(() -> find(results, "Bluetooth") != null);
            assertNotNull(find(results, "Bluetooth"));
        } finally {
            SearchConfig.getPrefs().putBoolean("best_match_switch", false);
            SearchConfig.cachedBestMatch = null;
        }
    }

    @Test
    public void aSettingsResultOpensItsSetting() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SettingsIndexProvider.class, "com.miui.settings");
        new SearchActivityTest().startSearchSdkOnThisApplication(); // reads the settings index into its store
        SearchActivityTest.until(() -> SettingDbManager.database.settingsDao().getAllSettings().size() == 3);
        View results = search("bright").findViewById(R.id.branch_search_result_page_rv);
        SearchActivityTest.until(() -> find(results, "Brightness level") != null);
        assertNull(find(results, "Ringtone"));

        while (shadowOf(application).getNextStartedActivity() != null) { } // what the start opened
        ((View) find(results, "Brightness level").getParent()).performClick();
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(application).getNextStartedActivity().getAction());
    }

    /**
     * The apps whose searchables the search may ask, as the search's remote config keeps them; the list is read once a
     * process, and a test starts as a new process does.
     */
    static void searchableApps(String json) {
        ((SharedPreferences) SearchConfig.getPrefs().delegate).edit().putString("searchable_apps_state", json).commit(); // null: none kept
        SearchableSourceManager.INSTANCE.setCachedAppConfigs(null);
    }

    /** Starts the search SDK again, as a new process on this device does: it reads the device's searchables. */
    static void startSearchAsANewProcess() throws Exception {
        SearchHelpers.globalSearchables = null;
        SharedState.state.context = null;
        new SearchActivityTest().startSearchSdkOnThisApplication();
        SearchableSources sources = SharedState.state.getMediationComponent2().searchableSource.sources;
        SearchActivityTest.until(() -> !sources.sources.isEmpty()); // the searchables are read on the search's worker
    }

    /** The searchable that an app declares for the global search: its search activity and suggestion provider. */
    static SearchableInfo searchable(String pkg, String authority) throws Exception {
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        SearchableInfo info = (SearchableInfo) unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, SearchableInfo.class);
        ReflectionHelpers.setField(info, "mSearchActivity", new ComponentName(pkg, pkg + ".Main"));
        ReflectionHelpers.setField(info, "mSuggestAuthority", authority);
        ReflectionHelpers.setField(info, "mSuggestProviderPackage", pkg);
        ReflectionHelpers.setField(info, "mSuggestIntentAction", Intent.ACTION_VIEW);
        ReflectionHelpers.setField(info, "mIncludeInGlobalSearch", true);
        return info;
    }

    /** Opens the search, agrees to its terms, taps the box and types the query. */
    static SearchActivity search(String query) {
        SearchActivity activity = SearchActivityTest.openAndAgree();
        TextView input = activity.findViewById(R.id.search_bar_input);
        input.performClick();
        input.setText(query);
        return activity;
    }

    /** The shown text view that reads the text, under root. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
