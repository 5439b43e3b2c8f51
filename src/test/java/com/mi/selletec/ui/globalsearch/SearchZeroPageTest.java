package com.mi.selletec.ui.globalsearch;

import static com.mi.selletec.ui.globalsearch.SearchActivityTest.idle;
import static com.mi.selletec.ui.globalsearch.SearchActivityTest.openAndAgree;
import static com.mi.selletec.ui.globalsearch.SearchActivityTest.texts;
import static com.mi.selletec.ui.globalsearch.SearchActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.searchBar.hint.HintManager;
import com.mi.selletec.ui.globalsearch.settings.SettingsActivity;
import com.mi.selletec.ui.globalsearch.zeroPage.HotAdAdapter;
import com.mi.selletec.ui.globalsearch.zeroPage.SearchMenuPopupWindow;
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageNewsAdapter;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsDataResult;
import com.mi.selletec.ui.globalsearch.zeroPage.news.LoadNewsCompleteListener;
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsQueryCallback;

import app.brs.BrsApi;
import app.capability.NLPManager;
import finder.config.SearchConfig;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/** The search's zero page, before a query: the bar's menu, the cards that its switches turn on, and the bar's hints. */
@RunWith(AppTestRunner.class)
public class SearchZeroPageTest {

    @Before
    public void startSearchSdk() throws Exception {
        new SearchActivityTest().startSearchSdkOnThisApplication();
    }

    @Test
    public void theBarsMenuShowsSettingsAndItsTapOpensTheSearchSettings() {
        SearchActivity activity = openAndAgree();
        activity.findViewById(R.id.search_bar_input_clear).performClick();
        idle(300);

        SearchMenuPopupWindow menu = activity.controller.searchContainer.zeroPageController;
        View row = menu.getContentView().findViewById(R.id.menu_settings);
        assertTrue(menu.isShowing());
        assertEquals(Arrays.asList("Settings"), texts(row, View.NO_ID));
        row.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withShortcutsOnTheStorageCardShowsTheStorageAndMemoryInUse() {
        SearchActivityTest.installApp("com.example.calcplus", "Calculator Plus"); // the recommended apps, below which the cards come
        SearchConfig.setPrefEnabled("shortcuts_is_open_or_ont", true);
        try {
            View page = openAndAgree().findViewById(R.id.search_result_mask);
            until(() -> !texts(page, R.id.tv_cache_occupie).isEmpty());

            assertTrue(texts(page, R.id.tv_storage_size).get(0).contains("B / "));
            assertTrue(texts(page, R.id.tv_cache_occupie).get(0).endsWith("% occupied"));
            assertTrue(((ImageView) page.findViewById(R.id.view_progress_storage)).getDrawable() != null);
        } finally {
            SearchConfig.setPrefEnabled("shortcuts_is_open_or_ont", false);
        }
    }

    @Test
    public void inPageStyleThreeTheHotAdCardShowsItsCellsWhileItsAdsLoad() {
        SearchActivityTest.installApp("com.example.calcplus", "Calculator Plus");
        SearchConfig.getPrefs().putInt("pref_search_page_style", 3);
        SearchConfig.cachedPageStyle = -1; // a new process reads the stored style
        try {
            View page = openAndAgree().findViewById(R.id.search_result_mask);
            until(() -> find(page, HotAdAdapter.class) != null && find(page, HotAdAdapter.class).getChildCount() == 5);

            View cell = find(page, HotAdAdapter.class).getChildAt(0);
            assertTrue(cell.isShown() && cell.getHeight() > 0);
        } finally {
            SearchConfig.getPrefs().putInt("pref_search_page_style", 0);
            SearchConfig.cachedPageStyle = -1;
        }
    }

    @Test
    public void withTheDevicesNlpServiceThePermissionTipCardShowsItsWordsAndArrow() {
        PackageInfo aicr = new PackageInfo();
        aicr.packageName = "com.xiaomi.aicr";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(aicr);
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.xiaomi.aicr.provider.NLSCapabilityProvider";
        Robolectric.buildContentProvider(NlsCapabilityProvider.class).create(info);
        try {
            View page = openAndAgree().findViewById(R.id.search_result_mask);
            until(() -> page.findViewById(R.id.iv_nlp_experience) != null && page.findViewById(R.id.iv_nlp_experience).isShown());

            assertTrue(texts(page, View.NO_ID).contains(page.getResources().getString(R.string.nlp_guide_title)));
            assertTrue(page.findViewById(R.id.iv_nlp_experience).getWidth() > 0);
        } finally {
            NLPManager.INSTANCE.inited.set(false); // the next test's device has no NLP service
            NLPManager.INSTANCE.supportScope = 0;
        }
    }

    @Test
    public void aStoredHintShowsInTheBar() {
        SearchActivityTest.installApp("com.example.calcplus", "Calculator Plus");
        SearchConfig.getPrefs().putInt("s_search_hint_switch", 2);
        SearchConfig.getPrefs().putString("pref_sc_search_hints", "[{\"type\":\"APP\",\"backgroundWord\":\"Calculator Plus\","
                + "\"query\":\"Calculator Plus\",\"packageName\":\"com.example.calcplus\",\"expId\":\"\"}]");
        try {
            SearchActivity activity = openAndAgree();
            activity.getWindow().getDecorView().dispatchWindowFocusChanged(true); // as the system focuses the shown window
            TextView hint = activity.findViewById(R.id.tv_search_bar_hint_carousel);
            until(() -> "Calculator Plus".contentEquals(hint.getHint()));

            assertEquals("Calculator Plus", hint.getHint().toString());
            assertTrue(hint.isShown());
        } finally {
            SearchConfig.getPrefs().putInt("s_search_hint_switch", 0);
            SearchConfig.getPrefs().putString("pref_sc_search_hints", "");
            HintManager.Companion.getInstance().getHints().clear();
        }
    }

    @Test
    public void aNewsAdRowShowsItsSourceAndPublishTime() {
        long publishTime = System.currentTimeMillis() - 210 * 60 * 1000L; // three and a half hours ago
        NewsDataResult result = new Gson().fromJson("{\"data\":{\"docs\":[{\"docId\":\"d1\",\"title\":\"Tyres for less\","
                + "\"source\":\"Daily\",\"publishTime\":" + publishTime + ",\"style\":605}]}}", NewsDataResult.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ZeroPageNewsAdapter adapter = new ZeroPageNewsAdapter(activity, "news");
        adapter.getDocs().addAll(result.getData().getDocs()); // as the news list hands a loaded page to its adapter
        adapter.setLoading(false);
        list.setAdapter(adapter);
        activity.setContentView(list);
        idle(50);

        assertEquals(Arrays.asList("Daily · 3 hours ago"), texts(list, R.id.pulisher));
    }

    @Test
    public void aNewsAnswerThatIsNotJsonEndsTheLoadAsAFailure() {
        List<String> told = new ArrayList<>();
        LoadNewsCompleteListener listener = new LoadNewsCompleteListener() {
            @Override
            public void onNewsLoaded(NewsDataResult newsList, long startTime) {
                told.add("loaded");
            }

            @Override
            public void onNewsLoadError(int errorCode) {
                told.add("error " + errorCode);
            }
        };
        Call<ResponseBody> call = new Retrofit.Builder().baseUrl("https://api.example/").build()
                .create(BrsApi.Service.class).get("news/channel/card", Collections.emptyMap());

        // a network's sign-in page answers in place of the server
        new NewsQueryCallback("news", null, listener, null, 0L)
                .onResponse(call, Response.success(ResponseBody.create("<html>Sign in</html>", MediaType.get("text/html"))));

        assertEquals(Arrays.asList("error 1000"), told);
    }

    /** The list under root whose adapter is of the given class. */
    static RecyclerView find(View root, Class<?> adapter) {
        if (root instanceof RecyclerView && adapter.isInstance(((RecyclerView) root).getAdapter())) {
            return (RecyclerView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) root).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Stands in for the host's NLP service: it supports the gallery's scope, and no permission is granted yet. */
    public static class NlsCapabilityProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            result.putInt("Status", "is_support".equals(method) ? 1 : 0);
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
