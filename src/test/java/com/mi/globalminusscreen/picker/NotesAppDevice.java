package com.mi.globalminusscreen.picker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity;
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity;
import com.mi.globalminusscreen.picker.business.list.activity.PickerAppListActivity;
import com.mi.globalminusscreen.service.WidgetTestHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The picker's tests' device: the user agreed to the privacy terms, and an app "Example Notes" is installed with two
 * app widgets that the system's widget service lists ("Note list" 2x2, "Quick note" 2x2).
 */
public final class NotesAppDevice {

    public static final String PACKAGE = "com.example.notes";
    public static final String CLOCK_PACKAGE = "com.example.clock";

    private NotesAppDevice() {
    }

    private static AppWidgetProviderInfo provider(String packageName, String className, String label) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(packageName, className);
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = packageName;
        info.providerInfo.name = className;
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = packageName;
        info.targetCellWidth = 2;
        info.targetCellHeight = 2;
        return info;
    }

    /** Installs an app and its 2x2 app widgets (class name, label pairs) that the system's widget service lists. */
    public static void installApp(String packageName, String label, String... widgets) {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = packageName;
        pkg.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < widgets.length; i += 2) {
            shadowOf(manager).addInstalledProvidersForProfile(Process.myUserHandle(),
                    provider(packageName, packageName + "." + widgets[i], widgets[i + 1]));
        }
    }

    /** Privacy agreed, the notes app and its two widgets installed. */
    public static void install() {
        WidgetTestHost.agreePrivacy();
        installApp(PACKAGE, "Example Notes", "NoteListProvider", "Note list", "QuickNoteProvider", "Quick note");
    }

    /** A second app, "Example Clock", with one 2x2 app widget ("Clock"). */
    public static void installClock() {
        installApp(CLOCK_PACKAGE, "Example Clock", "ClockProvider", "Clock");
    }

    /** The device runs the maker's UI, whose launcher takes widgets added from the picker. */
    public static void makersUi() {
        ShadowSystemProperties.override("ro.miui.ui.version.code", "14");
    }

    /** Opens the widget picker's home, as the launcher does; it merges the device's widgets into the picker's data. */
    public static PickerHomeActivity openPickerHome(int openSource) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerHomeActivity.class)
                .putExtra("openSource", openSource);
        PickerHomeActivity home = Robolectric.buildActivity(PickerHomeActivity.class, intent).setup().get();
        await(() -> false, 20);
        return home;
    }

    /** The home's app list, as the home's app rows and banners open it (PickerNavigator.startAppList), once its rows show. */
    public static <T extends PickerAppListActivity> T openAppListFromHome(Class<T> page) throws InterruptedException {
        openPickerHome(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra("openSource", 2).putExtra("activityTitle", "Apps");
        T list = open(page, intent);
        RecyclerView rows = list.findViewById(R.id.list_view);
        await(() -> rows.getChildCount() > 0, 60);
        return list;
    }

    /** The notes app's widget detail, as its row in the home's app list opens it. */
    public static PickerDetailActivity openDetailFromAppList() throws InterruptedException {
        PickerAppListActivity list = openAppListFromHome(PickerAppListActivity.class);
        RecyclerView rows = list.findViewById(R.id.list_view);
        rows.getChildAt(0).performClick();
        PickerDetailActivity detail = open(PickerDetailActivity.class, shadowOf(list).getNextStartedActivity());
        // The detail's body is inflated off the main thread, then its data loads on workers: wait for both widgets' pages.
        await(() -> detail.findViewById(R.id.title_tv) != null && detail.findViewById(R.id.title_tv).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.viewpager2).getVisibility() == View.VISIBLE
                && ((ViewPager2) detail.findViewById(R.id.viewpager2)).getAdapter() != null
                && ((ViewPager2) detail.findViewById(R.id.viewpager2)).getAdapter().getItemCount() == 2, 100);
        return detail;
    }

    public static <T extends Activity> T open(Class<T> page, Intent intent) {
        return Robolectric.buildActivity(page, intent).setup().visible().get();
    }

    /** Runs the main looper 50 ms a step (the app's workers run meanwhile) until done, for up to ticks steps. */
    public static void await(BooleanSupplier done, int ticks) throws InterruptedException {
        for (int i = 0; i < ticks && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the shown text views under view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
