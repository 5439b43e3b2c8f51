package com.mi.globalminusscreen.service.free;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.obriza.ObriZaHelper;
import app.util4.TaskExecutor;

/** The free 2x2 card: with no operation card of its own the update fills the card (one 2x2 picker, or the 2x1 cards that the startup's config gives by then). */
@RunWith(AppTestRunner.class)
public class ObriZa2x2Test {

    @Test
    public void updateWithoutCardsFillsTheCard() throws Exception {
        int id = WidgetTestHost.place(ObriZa2x2.class);
        WidgetTestHost.update(ObriZa2x2.class, id);
        View view = WidgetTestHost.await(id, v -> ((ViewGroup) v.findViewById(R.id.background)).getChildCount() > 0);

        assertTrue(((ViewGroup) view.findViewById(R.id.background)).getChildCount() > 0);
    }

    /** A battery change, seen by the free cards' battery receiver, reaches the placed card as the app's own update broadcast. */
    @Test
    public void batteryChangeRedrawsTheCard() throws Exception {
        // The start's own update broadcast (sent from a worker) goes first: ObriZa2x2 redraws every placed card on any action.
        for (int i = 0; i < 200 && shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(b -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(b.getAction()) && b.getComponent() == null); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && TaskExecutor.executor.getActiveCount() > 0; i++) {
            Thread.sleep(50);
        }
        int id = WidgetTestHost.place(ObriZa2x2.class);
        ObriZaHelper.INSTANCE.getBatteryReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_BATTERY_CHANGED));
        View view = WidgetTestHost.await(id, v -> ((ViewGroup) v.findViewById(R.id.background)).getChildCount() > 0);

        assertTrue(((ViewGroup) view.findViewById(R.id.background)).getChildCount() > 0);
    }

    /** Each card that the update puts into the free card takes the tap that its updateViews sets on the card's container. */
    @Test
    public void eachCardTakesItsTap() throws Exception {
        int id = WidgetTestHost.place(ObriZa2x2.class);
        WidgetTestHost.update(ObriZa2x2.class, id);
        View view = WidgetTestHost.await(id, v -> ((ViewGroup) v.findViewById(R.id.background)).getChildCount() > 0);

        ViewGroup cards = view.findViewById(R.id.background);
        for (int i = 0; i < cards.getChildCount(); i++) {
            assertTrue(cards.getChildAt(i).hasOnClickListeners());
        }
    }
}
