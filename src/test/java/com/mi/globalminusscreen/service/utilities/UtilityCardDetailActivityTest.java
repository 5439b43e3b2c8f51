package com.mi.globalminusscreen.service.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The utilities detail screen, privacy agreed: under the top banner it lists the utilities of the sub-screen
 * configuration (the app's own default while no remote value has come), by category and by name.
 */
@RunWith(AppTestRunner.class)
public class UtilityCardDetailActivityTest {

    @Test
    public void listsTheUtilitiesByCategoryAndName() {
        PrivacyConsent.setNeedShowPrivacy(false);
        Activity activity = Robolectric.buildActivity(UtilityCardDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View list = activity.findViewById(R.id.recycler_view);
        assertNotNull(list.findViewById(R.id.utilities_top_img));
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        assertTrue(texts.toString(), texts.contains("Recharge & Bill Payment"));
        assertTrue(texts.toString(), texts.contains("Mobile Recharge"));
        assertTrue(texts.toString(), texts.contains("Electricity Bill"));
    }

    /**
     * Tapping an entry opens it as the card's row does (a link entry its page, an installed app's entry the app) and
     * puts it in front of the "Recently Used" group.
     */
    @Test
    public void aTappedEntryOpensAndLeadsRecentlyUsed() {
        PrivacyConsent.setNeedShowPrivacy(false);
        ComponentName uber = new ComponentName("com.ubercab", "com.ubercab.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(uber);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(uber,
                new IntentFilter(Intent.ACTION_MAIN) {{
                    addCategory(Intent.CATEGORY_LAUNCHER);
                }});
        Activity activity = Robolectric.buildActivity(UtilityCardDetailActivity.class,
                new Intent().putExtra("appWidgetId", 7)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View list = activity.findViewById(R.id.recycler_view);

        tap(list, "Mobile Recharge");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://www.amazon.in/hfc/mobileRecharge?&_encoding=UTF8&tag=YOUR_ASSOCIATE_TAG"
                + "&linkCode=ur2&linkId=YOUR_LINK_ID&camp=3638&creative=24630"), page.getData());
        tap(list, "Uber");
        assertEquals(uber, shadowOf(activity).getNextStartedActivity().getComponent());

        List<String> texts = new ArrayList<>();
        collect(list, texts);
        assertEquals(texts.toString(), List.of("Recently Used", "Uber", "Mobile Recharge"), texts.subList(0, 3));
    }

    /** Taps the shown entry of that title, a second after the last tap. */
    private static void tap(View list, String title) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(rows.getChildAt(i), texts);
            if (texts.contains(title)) {
                rows.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(title + " is not shown");
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
