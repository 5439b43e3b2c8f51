package com.mi.globalminusscreen.service.mediapromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.util4.TaskExecutor;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.MainActivity;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The media promotion cards: their cards come from the operations that the minus-one screen holds (stored where the
 * operations' fetch keeps them). With privacy agreed and online with no server, MainActivity opens the screen, and
 * each placed card draws its style: the social card's items (style 3), the experience card's icons (style 2).
 */
@RunWith(AppTestRunner.class)
public class MediaPromotionWidgetProviderTest {

    @Test
    public void cardsDrawTheScreensOperations() throws Exception {
        WidgetTestHost.agreePrivacy();
        WidgetTestHost.online();
        PrefHelpers.putString("operation_config_list13.73.0", "[" + operation(1, "social", 3) + "," + operation(2, "experience", 2) + "]");
        Robolectric.buildActivity(MainActivity.class).setup();
        // the screen's operations are read on the app's workers and handed over on the main thread
        for (int i = 0; i < 100 && TaskExecutor.executor.getActiveCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        int social = WidgetTestHost.place(MediaPromotionWidgetProvider.class);
        WidgetTestHost.update(MediaPromotionWidgetProvider.class, social);
        View card = WidgetTestHost.await(social, v -> true);
        assertEquals(View.VISIBLE, card.findViewById(R.id.widget_bg_layout_b).getVisibility());
        assertEquals("Second", ((TextView) card.findViewById(R.id.value_second_text_c)).getText().toString());
        assertTrue(card.findViewById(R.id.value_second_c).hasOnClickListeners());

        int experience = WidgetTestHost.place(MediaPromotionExperienceWidgetProvider.class);
        WidgetTestHost.update(MediaPromotionExperienceWidgetProvider.class, experience);
        card = WidgetTestHost.await(experience, v -> true);
        assertEquals(View.VISIBLE, card.findViewById(R.id.widget_bg_layout_c).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.widget_bg_layout_b).getVisibility());
        assertTrue(card.findViewById(R.id.value_first_icon_c).hasOnClickListeners());
    }

    /** One operation of the module, online (status 1), in the style given, with three items. */
    private static String operation(int id, String moduleCode, int style) {
        return "{\"id\":" + id + ",\"position\":" + id + ",\"moduleType\":1,\"moduleCode\":\"" + moduleCode + "\",\"cardInfos\":[{\"id\":"
                + id + "0,\"card\":{\"widgetStatus\":1,\"widgetStyle\":" + style + ",\"widgetSize\":2,\"bgImage\":\"\",\"contents\":["
                + "{\"summery\":\"First\"},{\"summery\":\"Second\"},{\"summery\":\"Third\"}]}}]}";
    }
}
