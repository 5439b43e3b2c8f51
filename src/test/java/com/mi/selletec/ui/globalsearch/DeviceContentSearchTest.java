package com.mi.selletec.ui.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.impl.utils.CommonUtils;
import androidx.recyclerview.widget.RecyclerView;

import app.capability.NLPManager;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.AiRagViewholder;
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.GalleryViewHolder;
import finder.config.SearchConfig;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A typed query lists what the device's own search service (the NLS capability provider) finds in the device's apps. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DeviceContentSearchTest {

    /** Noon UTC of 3 March 2024: "March 3" in the rows' date format. */
    private static final long MARCH_3 = 1709467200000L;

    /**
     * The device's search service, which the host lacks: it supports and grants every scope, its settings switch is
     * on, and it answers a query with those of its rows whose texts hold the query's body, of the asked scope.
     */
    public static class NlsProvider extends ContentProvider {
        static final String[][] ROWS = {
            // itemType, text1, text2, label, targetUrl, action[, mimeType, duration]
            {"2", "Trip packing list", "Passport, tickets, charger", "", "content://notes/1", ""},
            {"2", "Groceries", "Milk, eggs", "", "content://notes/2", ""},
            {"4", "Anna", "Your trip tickets are booked", "", "content://sms/7", ""},
            {"8", "trip_itinerary.pdf", "/storage/emulated/0/Documents", "1.2 MB | 10:15",
                "file:///storage/emulated/0/Documents/trip_itinerary.pdf", Intent.ACTION_VIEW},
            {"16", "Trip planning call", "Recordings", "3:12 | 09:40", "content://recorder/3", ""},
            {"1", "Beach sunset", "", "", "content://media/external/images/media/1", "", "image/jpeg", "0"},
            {"1", "Beach party", "", "", "content://media/external/images/media/2", "", "image/jpeg", "0"},
            {"1", "Beach waves", "", "", "content://media/external/video/media/3", "", "video/mp4", "42000"},
        };

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle answer = new Bundle();
            switch (method) {
                case "is_support":
                case "check_permission":
                case "init_nls":
                    answer.putInt("Status", extras.getInt("scope"));
                    break;
                case "get_setting_switch":
                    answer.putBoolean("switch_state", true);
                    break;
                case "query":
                    answer.putInt("Status", 0);
                    answer.putString("Task", "retrival_and_generation");
                    answer.putString("results", query(extras).toString());
                    break;
                default:
                    return null;
            }
            return answer;
        }

        private static JSONArray query(Bundle extras) {
            String body = extras.getString("body").toLowerCase(Locale.ROOT);
            JSONArray results = new JSONArray();
            try {
                for (String[] row : ROWS) {
                    int itemType = Integer.parseInt(row[0]);
                    if ((extras.getInt("scope") & itemType) != 0 && results.length() < extras.getInt("results_size")
                            && (row[1] + " " + row[2]).toLowerCase(Locale.ROOT).contains(body)) {
                        results.put(new JSONObject().put("itemType", itemType).put("text1", row[1]).put("text2", row[2])
                                .put("dateMillis", MARCH_3).put("label", row[3]).put("targetUrl", row[4])
                                .put("dataUri", row[4]).put("action", row[5]).put("score", "0.9")
                                .put("mimeType", row.length > 6 ? row[6] : "").put("duration", row.length > 6 ? Long.parseLong(row[7]) : 0));
                    }
                }
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
            return results;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The device: the search service and the apps whose content it searches, installed. */
    @Before
    public void deviceWithItsSearchService() throws Exception {
        new SearchActivityTest().startSearchSdkOnThisApplication();
        newProcessNlp();
        Robolectric.setupContentProvider(NlsProvider.class, "com.xiaomi.aicr.provider.NLSCapabilityProvider");
        SearchActivityTest.installApp("com.xiaomi.aicr", "AI engine");
        SearchActivityTest.installApp("com.miui.notes", "Notes");
        SearchActivityTest.installApp("com.android.mms", "Messages");
        SearchActivityTest.installApp("com.mi.android.globalFileexplorer", "Files");
        SearchActivityTest.installApp("com.android.soundrecorder", "Recorder");
        SearchActivityTest.installApp("com.miui.gallery", "Gallery");
    }

    /** NLPManager is one a process and Robolectric keeps it between tests: each test starts with it as a new process has it. */
    @After
    public void newProcessNlp() throws Exception {
        NLPManager.INSTANCE.inited.set(false);
        NLPManager.INSTANCE.supportScope = 0;
        Field settingSwitch = NLPManager.class.getDeclaredField("settingSwitch");
        settingSwitch.setAccessible(true);
        settingSwitch.setInt(NLPManager.INSTANCE, -1);
    }

    @Test
    public void aQueryListsTheMatchingNoteMessageFileAndRecordingAndAFileOpensInItsViewer() {
        View results = search("trip").findViewById(R.id.branch_search_result_page_rv);

        List<String> titles = List.of("Trip packing list", "Anna", "trip_itinerary.pdf", "Trip planning call");
        SearchActivityTest.until(() -> SearchActivityTest.texts(results, R.id.text_1).containsAll(titles));
        assertEquals(List.of("March 3", "Trip packing list", "Passport, tickets, charger"), row(results, "Trip packing list"));
        assertEquals(List.of("March 3", "Anna", "Your trip tickets are booked"), row(results, "Anna"));
        assertEquals(List.of("1.2 MB | 10:15", "trip_itinerary.pdf", "/storage/emulated/0/Documents"), row(results, "trip_itinerary.pdf"));
        assertEquals(List.of("3:12 | 09:40", "Trip planning call", "Recordings"), row(results, "Trip planning call"));
        assertNull(find(results, "Groceries"));

        Application application = RuntimeEnvironment.getApplication();
        while (shadowOf(application).getNextStartedActivity() != null) { } // what the start opened
        ((View) find(results, "trip_itinerary.pdf").getParent()).performClick();
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("file:///storage/emulated/0/Documents/trip_itinerary.pdf"), opened.getData());
    }

    @Test
    public void aQueryShowsTheMatchingPicturesAndTheVideosPlayMarkAndDurationInThePhotosCard() {
        RecyclerView results = search("beach").findViewById(R.id.branch_search_result_page_rv);

        SearchActivityTest.until(() -> grid(results) != null && grid(results).getChildCount() == 3);
        RecyclerView grid = grid(results);
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i);
            ImageView picture = cell.findViewById(R.id.gallery_image);
            assertTrue(cell.getHeight() > 0 && picture.getHeight() > 0 && picture.getDrawable() != null);
            assertEquals(i == 2, cell.findViewById(R.id.video_play_icon).isShown());
        }
        assertEquals("00:42", ((TextView) grid.getChildAt(2).findViewById(R.id.video_duration)).getText().toString());
    }

    /**
     * With the local summary allowed (the switches as the config fetch and the permission card keep them) and the
     * device's private compute session open, the hits' summary card shows its placeholder, then the summary request's
     * answer: offline, its error with Retry, which sends the request again.
     */
    @Test
    public void theHitsSummaryCardShowsItsPlaceholderThenTheOfflineRequestsErrorWithRetry() {
        SearchConfig.getPrefs().putInt("local_rag_switch", 2);
        SearchConfig.getPrefs().putBoolean("local_rag_permission_switch", true);
        CommonUtils.sessionId = "device-session";
        try {
            RecyclerView results = search("trip").findViewById(R.id.branch_search_result_page_rv);

            SearchActivityTest.until(() -> results.findViewHolderForAdapterPosition(0) instanceof AiRagViewholder);
            AiRagViewholder card = (AiRagViewholder) results.findViewHolderForAdapterPosition(0);
            assertNotNull("the placeholder animation parses", card.getIconLottie().getComposition());
            String failed = results.getContext().getString(R.string.ai_local_rag_fail);
            SearchActivityTest.until(() -> failed.contentEquals(card.getTitleText().getText()));
            assertTrue("Retry shows", card.getStopIcon().isShown());
            assertEquals("the failed request is kept for Retry", "trip", card.getResult().getFailCallBak().context);

            card.getTitleText().setText("");
            card.getStopIcon().performClick();
            SearchActivityTest.until(() -> failed.contentEquals(card.getTitleText().getText()));
        } finally {
            CommonUtils.sessionId = "";
            SearchConfig.getPrefs().putInt("local_rag_switch", 1);
            SearchConfig.getPrefs().putBoolean("local_rag_permission_switch", false);
        }
    }

    @Test
    public void aQueryThatMatchesNothingOnTheDeviceShowsNoResult() {
        SearchActivity activity = search("zebra");

        SearchActivityTest.until(() -> activity.findViewById(R.id.branch_search_result_page).isShown());
        SearchActivityTest.idle(2000); // the device search runs after the page is up
        assertEquals(List.of(), SearchActivityTest.texts(activity.findViewById(R.id.branch_search_result_page_rv), View.NO_ID));
    }

    /** Opens the search, agrees to its terms, taps the box and types the query. */
    private static SearchActivity search(String query) {
        SearchActivity activity = SearchActivityTest.openAndAgree();
        SearchActivityTest.until(() -> NLPManager.INSTANCE.inited.get());
        TextView input = activity.findViewById(R.id.search_bar_input);
        input.performClick();
        input.setText(query);
        return activity;
    }

    /** The Photos card's grid, once the card shows. */
    private static RecyclerView grid(RecyclerView results) {
        for (int i = 0; i < results.getChildCount(); i++) {
            if (results.getChildViewHolder(results.getChildAt(i)) instanceof GalleryViewHolder) {
                return results.getChildAt(i).findViewById(R.id.branch_extend_rv);
            }
        }
        return null;
    }

    /** The texts that the row whose title is given shows, in the row's order. */
    private static List<String> row(View results, String title) {
        return SearchActivityTest.texts((View) find(results, title).getParent(), View.NO_ID);
    }

    private static TextView find(View root, String text) {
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
