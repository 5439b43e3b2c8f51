package com.mi.globalminusscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mi.globalminusscreen.core.view.AssistContentView;
import com.mi.globalminusscreen.core.view.WidgetCardView;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.homepage.cell.view.ScrollCellLayout;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.service.health.ExerciseDetailActivity;
import com.mi.globalminusscreen.service.health.HealthWidgetProvider;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import widget.DbRepositoryProvider;

/**
 * The minus-one screen on a later start, in a new process of an app that ran before: the cold launch restores the
 * stored cards in the background (the device level's default), and the health widget's click, which opens the app on
 * "key_health", scrolls the screen to the health card and opens the exercise details.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LaterStartTest {

    /**
     * A device's first start from the app's icon, which stores the default cards, then the app's process ends (its
     * minus-one screen destroyed, as the tests' application ends it after each test).
     */
    private static List<String> firstStartThenProcessEnds() throws Exception {
        WidgetTestHost.firstStart();
        WidgetTestHost.agreePrivacy();
        ActivityController<MainActivity> first = open();
        List<String> cards = WidgetTestHost.cards(first.get().findViewById(R.id.container));
        first.pause().stop().destroy();
        AssistContentView.getInstance().onDestroy();
        return cards;
    }

    private static ActivityController<MainActivity> open() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    }

    @Test
    public void aLaterStartShowsTheCardsOfTheFirst() throws Exception {
        List<String> cards = firstStartThenProcessEnds();
        assertEquals(5, cards.size());
        assertEquals(cards, WidgetTestHost.cards(open().get().findViewById(R.id.container)));
    }

    /** The health card stored below the others, as the app stores a card that the user added, on a new widget id. */
    @Test
    public void theHealthWidgetsClickScrollsToTheHealthCardAndOpensTheExerciseDetails() throws Exception {
        firstStartThenProcessEnds();
        Application app = RuntimeEnvironment.getApplication();
        WidgetInfoEntity health = new WidgetInfoEntity();
        health.id = health.appWidgetId = health.originWidgetId = 100;
        WidgetTestHost.manager().bindAppWidgetId(health.appWidgetId, new ComponentName(app, HealthWidgetProvider.class));
        health.provider = new ComponentName(app, HealthWidgetProvider.class).flattenToString();
        health.appPackageName = app.getPackageName();
        health.itemType = 1;
        health.status = 1;
        health.stackId = -1;
        health.spanX = 4;
        health.spanY = 2;
        health.cellY = 11;
        Thread writer = new Thread(() -> DbRepositoryProvider.getInstance(app).storeOne(health));
        writer.start();
        writer.join();
        ActivityController<MainActivity> controller = open();
        View container = controller.get().findViewById(R.id.container);
        assertEquals("HealthWidgetProvider", WidgetTestHost.cards(container).get(5));
        View card = healthCard(container);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start's own screens
        }
        // The user clicks the widget a while after the screen's last scroll: the scroll to the card is animated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] before = new int[2];
        card.getLocationOnScreen(before);
        controller.newIntent(new Intent(app, MainActivity.class).setData(Uri.parse("key_health"))
                .putExtra("appWidgetId", health.appWidgetId));
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("nothing was opened", started);
        assertEquals(ExerciseDetailActivity.class.getName(), started.getComponent().getClassName());
        // The details open as the smooth scroll starts; its frames run as the screen draws them (Robolectric draws none).
        View screen = card;
        while (!(screen instanceof ScrollCellLayout)) {
            screen = (View) screen.getParent();
        }
        for (int frame = 0; frame < 120; frame++) {
            screen.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        int[] after = new int[2];
        card.getLocationOnScreen(after);
        assertTrue("the health card stayed at y " + after[1], after[1] < before[1]);
    }

    private static View healthCard(View view) {
        if (view instanceof WidgetCardView && view.getTag() instanceof AppWidgetItemInfo
                && HealthWidgetProvider.class.getName().equals(((AppWidgetItemInfo) view.getTag()).provider.getClassName())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = healthCard(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
