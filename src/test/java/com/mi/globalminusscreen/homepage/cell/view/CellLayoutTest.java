package com.mi.globalminusscreen.homepage.cell.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.MainActivity;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.core.overlay.AssistantOverlayServiceTest;
import com.mi.globalminusscreen.core.view.AssistContentView;
import com.mi.globalminusscreen.core.view.WidgetCardView;
import com.mi.globalminusscreen.picker.NotesAppDevice;
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivityTest;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A long press on a card of the minus-one screen (the launcher's overlay, on a first start): the card's menu shows, its
 * "Remove" takes the card off, and a drag of the held card moves it above the card before; the store keeps what the user did.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CellLayoutTest {

    private static View card(View window, String title) {
        return PickerDetailActivityTest.find(window, v -> v instanceof WidgetCardView
                && title.equals(((AppWidgetItemInfo) v.getTag()).title));
    }

    private static View shownText(View window, int text) {
        return PickerDetailActivityTest.find(window, v -> v instanceof TextView && v.isShown()
                && v.getResources().getString(text).equals(((TextView) v).getText().toString()));
    }

    /** The finger goes down on the card's top left part (window coordinates) and stays there; returns where. */
    private static int[] press(View window, View card) {
        int[] at = new int[2];
        card.getLocationInWindow(at);
        at[0] += 50;
        at[1] += 50;
        touch(window, MotionEvent.ACTION_DOWN, at[0], at[1]);
        return at;
    }

    private static int top(View card) {
        int[] at = new int[2];
        card.getLocationInWindow(at);
        return at[1];
    }

    private static void touch(View window, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Before
    @After
    public void newProcess() {
        PickerDetailActivityTest.processStartsAfresh();
    }

    private static View firstStartOnTheLaunchersOverlay() throws Exception {
        WidgetTestHost.firstStart();
        WidgetTestHost.agreePrivacy();
        View window = AssistantOverlayServiceTest.launcherAttaches(new Binder());
        WidgetTestHost.cards(window);
        return window;
    }

    /** The cards of a later start's minus-one screen, as the store restores them. */
    private static List<String> cardsAfterRestart() throws InterruptedException {
        AssistContentView.getInstance().onDestroy();
        ActivityController<MainActivity> later = PickerDetailActivityTest.minusOneScreen();
        List<String> cards = WidgetTestHost.cards(later.get().findViewById(R.id.container));
        PickerDetailActivityTest.processEnds(later);
        return cards;
    }

    @Test
    public void longPressShowsTheMenuWhoseRemoveTakesTheCardOff() throws Exception {
        View window = firstStartOnTheLaunchersOverlay();
        int[] at = press(window, card(window, "News"));
        NotesAppDevice.await(() -> shownText(window, R.string.action_remove_widget) != null, 100);
        touch(window, MotionEvent.ACTION_UP, at[0], at[1]);
        // the tap comes a second later (the menu's items take one tap a second)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View remove = shownText(window, R.string.action_remove_widget);
        assertNotNull("no menu with Remove widget", remove);
        remove.performClick();

        NotesAppDevice.await(() -> card(window, "News") == null, 100);
        List<String> left = Arrays.asList("TimeAndWeatherWidgetProvider4x1", "AdvancedToolsWidgetProvider", "CricketWidgetProvider",
                "VideosWidgetProvider");
        assertEquals(left, WidgetTestHost.cards(window));
        assertEquals(left, cardsAfterRestart());
    }

    @Test
    public void theHeldCardDraggedUpGoesAboveTheOneBeforeToStay() throws Exception {
        View window = firstStartOnTheLaunchersOverlay();
        int weather = top(card(window, "Weather"));
        int[] at = press(window, card(window, "News"));
        NotesAppDevice.await(() -> shownText(window, R.string.action_remove_widget) != null, 100);
        // up to the first card, a step at a time: the layout takes a new place for the held card 300 ms apart at most
        for (int y = at[1] - 40; y >= weather + 50; y -= 40) {
            touch(window, MotionEvent.ACTION_MOVE, at[0], y);
            Thread.sleep(310);
            NotesAppDevice.await(() -> false, 1);
        }
        touch(window, MotionEvent.ACTION_UP, at[0], weather + 50);
        NotesAppDevice.await(() -> top(card(window, "News")) < top(card(window, "Tools")), 40);

        List<String> order = cardsAfterRestart();
        assertEquals(order.toString(), 5, order.size());
        assertTrue(order.toString(), order.indexOf("DraneNiaProvider") < order.indexOf("AdvancedToolsWidgetProvider"));
    }
}
