package com.mi.selletec.ui.globalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mi.ai.search.business.answers.AlteFenActivity;
import app.aisearch.AiSearchHelper;
import app.assistant.CallbackRegistry;
import app.finder.SelleTecState;
import app.finder3.FinderSdkManager;
import finder.config.SearchConfig;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.selletec.ui.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import selletec.core.SelleTec;
import selletec.core.SharedState;

/** The global search screen: its deep links, and a query typed by a new user who agrees to the search's terms. */
@RunWith(AppTestRunner.class)
public class SearchActivityTest {

    /**
     * A device starts the search SDK once a process, on its application (PAApplication's start); Robolectric makes an
     * application a test, and the SDK started in an earlier test listens on that one's broadcasts: it is started again
     * on this test's application, as a new process would.
     */
    @Before
    public void startSearchSdkOnThisApplication() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        if (SharedState.state.context != application) {
            FinderSdkManager.initialized = false;
            SelleTec.initialized = false;
            SharedState.state.components.clear();
            SharedState.state.allComponents.clear();
            SharedState.state.pluginComponents.clear();
            Field appModel = CallbackRegistry.class.getDeclaredField("instance");
            appModel.setAccessible(true);
            appModel.set(SelleTecState.instances, null);
            FinderSdkManager.initSdk(application);
        }
    }

    @Test
    public void theWidgetsTextInputLinkOpensTheAiAnswers() {
        Application context = RuntimeEnvironment.getApplication();
        AiSearchHelper.INSTANCE.initSearch(context, null); // as the search's startup task does
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("global_search://com.mi.selletec/aiAnswer/textInput?widget_name=2")).setPackage(context.getPackageName());

        Robolectric.buildActivity(SearchActivity.class, link).setup();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);

        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(AlteFenActivity.class.getName(), context.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }

    @Test
    public void aQueryLinkIsTypedIntoTheSearchBarOnceThePageIsUp() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("global_search://com.mi.selletec/search?query=weather"));

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals("weather", activity.controller.searchContainer.getSearchBar().input.getText().toString());
    }

    @Test
    public void aTypedQueryListsTheMatchingAppsAndClearingItShowsItInTheHistory() {
        installApp("com.example.calcplus", "Calculator Plus");
        installApp("com.example.calpro", "Calendar Pro");
        SearchConfig.setPrefEnabled("search_history_is_open_or_not", true); // its default; the search's settings outlive a test
        SearchActivity activity = openAndAgree();
        TextView input = activity.findViewById(R.id.search_bar_input);
        View results = activity.findViewById(R.id.branch_search_result_page_rv);

        input.setText("cal");
        until(() -> texts(results, R.id.tv_app_name).size() == 2);
        assertEquals(Arrays.asList("Calculator Plus", "Calendar Pro"), texts(results, R.id.tv_app_name));

        idle(2500); // the results stay on screen: the page reports the shown cards after two seconds

        // A touch on the results records the query; the bar's clear button then brings the zero page back.
        long now = SystemClock.uptimeMillis();
        results.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        results.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        idle(1000);
        activity.findViewById(R.id.search_bar_input_clear).performClick();
        View history = activity.findViewById(R.id.search_result_mask);
        until(() -> history.findViewById(R.id.history_container) != null && history.isShown());
        assertEquals(Arrays.asList("cal"), texts(history.findViewById(R.id.history_container), View.NO_ID));
    }

    @Test
    public void withThePersonalizedSortOnTheSortEngineLoadsItsScriptsAndAQueryListsItsResults() {
        installApp("com.example.calcplus", "Calculator Plus");
        SharedPreferences searchPrefs = (SharedPreferences) SearchConfig.getPrefs().delegate;
        searchPrefs.edit().remove("js_engine_type").commit();
        SearchConfig.getPrefs().putBoolean("personalized_sort_switch_new", true); // as the search config's fetch keeps it
        try {
            SearchActivity activity = openAndAgree();
            // The sort engine's type is kept once its scripts are loaded from the assets.
            until(() -> searchPrefs.contains("js_engine_type"));
            assertEquals("jetpack", searchPrefs.getString("js_engine_type", null));

            View results = activity.findViewById(R.id.branch_search_result_page_rv);
            ((TextView) activity.findViewById(R.id.search_bar_input)).setText("calc");
            until(() -> !texts(results, R.id.tv_app_name).isEmpty());
            assertEquals(Arrays.asList("Calculator Plus"), texts(results, R.id.tv_app_name));
        } finally {
            SearchConfig.getPrefs().putBoolean("personalized_sort_switch_new", false);
        }
    }

    @Test
    public void aBlankQueryBringsBackTheZeroPage() {
        SearchActivity activity = openAndAgree();
        TextView input = activity.findViewById(R.id.search_bar_input);

        input.setText("cal");
        until(() -> activity.findViewById(R.id.branch_search_result_page).isShown());
        input.setText("   ");
        idle(300);

        assertTrue(activity.findViewById(R.id.search_result_mask).isShown());
        assertTrue(!activity.findViewById(R.id.branch_search_result_page).isShown());
    }

    /** As the system does when an app is installed: the package manager knows it and PACKAGE_ADDED goes out. */
    public static void installApp(String pkg, String label) {
        Application context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo main = new ActivityInfo();
        main.packageName = pkg;
        main.name = pkg + ".Main";
        main.nonLocalizedLabel = label;
        main.applicationInfo = info.applicationInfo;
        main.exported = true;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, main.name), launcher);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        idle(200);
    }

    /**
     * Opens the search as a new user does and agrees in the search's own privacy dialog; the search's settings object
     * outlives a test in Robolectric, so after an earlier agreement no dialog comes.
     */
    static SearchActivity openAndAgree() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle(1000);
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(1000);
        }
        return activity;
    }

    /** The texts of the views with the id (any id for NO_ID) under root, in order. */
    public static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        if (root instanceof TextView && (id == View.NO_ID || root.getId() == id) && root.isShown()) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** Lets the search's worker threads and the main looper run until the condition holds (at most ten seconds). */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
    }

    static void idle(long millis) {
        for (long waited = 0; waited < millis; waited += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
