package com.mi.globalminusscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.utiltools.util.PreferenceKeyUtils;

import di.container.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start on a phone-sized screen: the manifest's PAApplication comes up with its services, and the launcher's
 * intent (the app's icon) opens MainActivity on its home tab, the minus-one screen with the default cards of a first
 * start, each showing what its provider drew.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PAApplicationStartTest {

    /** The texts that each default card shows offline (the host's default network has none), in the cards' order. */
    private static final int[][] OFFLINE = {
            {R.string.weather_empty_state_ROW2},
            {R.string.advanced_tools_first_default, R.string.advanced_tools_second_default, R.string.advanced_tools_scan,
                    R.string.advanced_tools_optimize},
            {R.string.newsfeed_no_network},
            {R.string.cricket_no_network},
            {R.string.videos_no_network}};

    /** Whether the default cards show, each whole, what their providers draw offline. */
    public static boolean showsOffline(List<List<String>> shown) {
        if (shown.size() != OFFLINE.length) {
            return false;
        }
        for (int card = 0; card < OFFLINE.length; card++) {
            for (int text : OFFLINE[card]) {
                if (!shown.get(card).contains(RuntimeEnvironment.getApplication().getString(text))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void applicationStartsAndTheIconOpensTheMinusOneScreen() throws Exception {
        PAApplication application = (PAApplication) RuntimeEnvironment.getApplication();
        assertSame(application, PAApplication.instance);
        assertNotNull(ServiceLocator.instance);
        WidgetTestHost.firstStart();
        WidgetTestHost.agreePrivacy();

        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        List<String> cards = WidgetTestHost.cards(activity.findViewById(R.id.container));
        List<String> titles = WidgetTestHost.titles(activity.findViewById(R.id.container));
        System.out.println("The minus-one screen shows the cards: " + String.join(", ", cards) + "; titled: "
                + String.join(", ", titles));
        assertEquals(Arrays.asList("TimeAndWeatherWidgetProvider4x1", "AdvancedToolsWidgetProvider", "DraneNiaProvider",
                "CricketWidgetProvider", "VideosWidgetProvider"), cards);
        assertEquals(Arrays.asList("Weather", "Tools", "News", "Cricket", "Videos"), titles);
        int[] header = new int[2];
        int[] firstCard = new int[2];
        activity.findViewById(R.id.home_header_root).getLocationOnScreen(header);
        activity.findViewById(R.id.top_recycle_view).getLocationOnScreen(firstCard);
        int headerFoot = header[1] + activity.findViewById(R.id.home_header_root).getHeight();
        assertTrue("the first card begins at y " + firstCard[1] + ", over the header that ends at y " + headerFoot,
                firstCard[1] >= headerFoot);
        View searchCard = activity.findViewById(R.id.search_card_view);
        for (int button : new int[] {R.id.picker_launcher, R.id.controller_menu_icon}) {
            ImageView view = activity.findViewById(button);
            assertTrue("a header button shows no image file of its word",
                    view.isShown() && view.getDrawable() instanceof BitmapDrawable && view.getLeft() >= searchCard.getRight());
        }

        List<List<String>> shown = WidgetTestHost.shows(activity.findViewById(R.id.container), PAApplicationStartTest::showsOffline);
        List<String> cardsShow = new ArrayList<>();
        for (int card = 0; card < shown.size(); card++) {
            cardsShow.add(titles.get(card) + ": " + String.join(", ", shown.get(card)));
        }
        System.out.println("The cards show: " + String.join("; ", cardsShow));
        assertTrue(String.join("; ", cardsShow), showsOffline(shown));
    }

    /** A device whose user has not agreed yet: the icon opens the privacy page; agreeing (its box ticked) shows the cards. */
    @Test
    public void aFirstStartAsksForPrivacyAndAgreeingShowsTheCards() throws Exception {
        PAApplication application = (PAApplication) RuntimeEnvironment.getApplication();
        Settings.Global.putInt(application.getContentResolver(),
                PreferenceKeyUtils.getPreferenceKey(application, "key_gdpr_need_show_privacy"), 1);
        WidgetTestHost.firstStart();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View page = activity.findViewById(R.id.privacy_layout);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("Before you start", text(page, R.id.privacy_headline_text));
        assertEquals("Agree and continue", text(page, R.id.agree));
        assertEquals("Cancel", text(page, R.id.cancel));
        assertEquals("Personalised services", text(page, R.id.gdpr_checkbox_text));
        assertTrue(((CheckBox) page.findViewById(R.id.check_agreement)).isChecked());
        page.findViewById(R.id.agree).performClick();

        assertEquals(View.GONE, page.getVisibility());
        assertEquals(Arrays.asList("TimeAndWeatherWidgetProvider4x1", "AdvancedToolsWidgetProvider", "DraneNiaProvider",
                "CricketWidgetProvider", "VideosWidgetProvider"), WidgetTestHost.cards(activity.findViewById(R.id.container)));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
