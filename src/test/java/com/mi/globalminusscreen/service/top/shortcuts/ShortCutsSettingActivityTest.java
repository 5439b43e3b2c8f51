package com.mi.globalminusscreen.service.top.shortcuts;

import static com.mi.selletec.ui.globalsearch.SearchActivityTest.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.MainActivity;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;
import com.mi.globalminusscreen.utiltools.util.AppUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The shortcuts settings: it shows the chosen shortcuts; its tip, once closed, stays closed on the next visit; editing
 * the shortcuts changes the card.
 */
@RunWith(AppTestRunner.class)
public class ShortCutsSettingActivityTest {

    @Test
    public void showsShortcutsAndAClosedTipStaysClosed() throws InterruptedException {
        Activity first = Robolectric.buildActivity(ShortCutsSettingActivity.class).setup().get();
        RecyclerView grid = first.findViewById(R.id.shortcuts_grid_view);
        // the shortcuts load on a worker and reach the grid through the main thread
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(grid.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.shortcuts_tips).getVisibility());

        first.findViewById(R.id.shortcuts_tip_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity next = Robolectric.buildActivity(ShortCutsSettingActivity.class).setup().get();
        assertEquals(View.GONE, next.findViewById(R.id.shortcuts_tips).getVisibility());
    }

    /**
     * From a first start with the apps of the shortcuts' default list installed, the minus-one screen's card shows them
     * by name; its More tile opens the editor, which lists the groups with their entries. In edit mode a tap on an entry
     * adds it to the grid and a grid item's Remove takes it out; leaving edit mode saves the grid, which the card then
     * shows, and so does the editor's grid when it opens again.
     */
    @Test
    public void editingTheShortcutsChangesTheCard() throws Exception {
        PAApplication application = (PAApplication) RuntimeEnvironment.getApplication();
        WidgetTestHost.firstStart();
        WidgetTestHost.agreePrivacy();
        // the app's process-wide shortcuts manager and helper and record of installed packages go, as with a new process
        ShortCutsManager.instance = null;
        ShortCutsHelper.instance = null;
        String[] apps = {"com.xiaomi.scanner", "Scanner", "com.miui.calculator", "Calculator",
                "com.android.soundrecorder", "Sound recorder", "com.android.camera", "Camera", "com.miui.gallery", "Gallery"};
        for (int i = 0; i < apps.length; i += 2) {
            AppUtils.onPackageChanged(apps[i]);
            installApp(apps[i], apps[i + 1]);
        }
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        View home = Robolectric.buildActivity(MainActivity.class, launch).setup().get().findViewById(R.id.container);
        List<String> card = await(() -> names(home, R.id.item_content), shown -> shown.size() >= 5);
        assertEquals(Arrays.asList("Scanner", "Calculator", "Sound recorder", "Camera", "Gallery"), card.subList(0, 5));

        views(home, view -> view.getId() == R.id.item_content && view.getTag() instanceof FunctionLaunch
                && ((FunctionLaunch) view.getTag()).isMoreIcon()).get(0).performClick();
        Intent started = shadowOf(application).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(ShortCutsSettingActivity.class, started).setup().get();
        RecyclerView grid = editor.findViewById(R.id.shortcuts_grid_view);
        RecyclerView list = editor.findViewById(R.id.shortcuts_setting_list);
        List<String> rows = Arrays.asList("Tools", "Calculator", "Scanner", "Scientific calculator", "Sound recorder",
                "Apps", "Camera", "Gallery");
        // (apps that earlier tests installed may stand in the process's record of installed packages too)
        List<String> listed = await(() -> titles(list), titles -> titles.containsAll(rows));
        listed.retainAll(rows);
        assertEquals(rows, listed);

        editor.findViewById(R.id.shortcuts_setting_add).performClick();
        row(list, "Scientific calculator").performClick();
        row(list, "Camera").performClick();
        await(() -> names(grid, R.id.iv_app_icon), cells -> cells.size() == 2);
        assertEquals(Arrays.asList("Scientific calculator", "Camera"), names(grid, R.id.iv_app_icon));
        assertFalse(titles(list).contains("Camera"));
        views(grid, cell -> cell.getParent() == grid && "Camera".equals(description(cell.findViewById(R.id.iv_app_icon))))
                .get(0).findViewById(R.id.iv_select).performClick();
        await(() -> names(grid, R.id.iv_app_icon), cells -> cells.size() == 1);
        assertEquals(Collections.singletonList("Scientific calculator"), names(grid, R.id.iv_app_icon));

        editor.findViewById(R.id.shortcuts_setting_add).performClick();
        card = await(() -> names(home, R.id.item_content), shown -> shown.get(0).equals("Scientific calculator"));
        assertFalse(card.contains("Scanner"));
        RecyclerView again = Robolectric.buildActivity(ShortCutsSettingActivity.class).setup().get()
                .findViewById(R.id.shortcuts_grid_view);
        assertEquals(Collections.singletonList("Scientific calculator"),
                await(() -> names(again, R.id.iv_app_icon), cells -> !cells.isEmpty()));
    }

    /** Runs the main thread (its clock too) and the app's workers until done holds for what read gives (up to 20 s). */
    private static <T> T await(Supplier<T> read, Predicate<T> done) throws InterruptedException {
        T value = read.get();
        for (int i = 0; i < 200 && !done.test(value); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            value = read.get();
        }
        assertTrue("never came: " + value, done.test(value));
        return value;
    }

    /** The names that the shown views of the id give, in order: what a screen reader says of each. */
    private static List<String> names(View root, int id) {
        List<String> names = new ArrayList<>();
        for (View view : views(root, view -> view.getId() == id && view.isShown())) {
            String name = description(view);
            if (!name.isEmpty() && !(view.getTag() instanceof FunctionLaunch && ((FunctionLaunch) view.getTag()).isMoreIcon())) {
                names.add(name);
            }
        }
        return names;
    }

    private static String description(View view) {
        CharSequence description = view.createAccessibilityNodeInfo().getContentDescription();
        return description == null ? "" : description.toString();
    }

    /** The editor list's rows, by their titles. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View title : views(list, view -> view.getId() == R.id.shortcut_title && view.isShown())) {
            titles.add(((TextView) title).getText().toString());
        }
        return titles;
    }

    private static View row(RecyclerView list, String title) {
        return views(list, row -> row.getParent() == list && titles(row).contains(title)).get(0);
    }

    private static List<String> titles(View row) {
        List<String> titles = new ArrayList<>();
        for (View title : views(row, view -> view.getId() == R.id.shortcut_title)) {
            titles.add(((TextView) title).getText().toString());
        }
        return titles;
    }

    private static List<View> views(View view, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), match));
            }
        }
        return found;
    }
}
