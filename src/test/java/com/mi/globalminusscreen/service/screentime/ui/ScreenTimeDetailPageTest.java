package com.mi.globalminusscreen.service.screentime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * The screen time detail page, with usage access allowed and screen time switched on: it lists the apps used
 * today with their times, and its week tab switches to the week's usage, its rows named by chart for a screen
 * reader. A tall screen shows the app rows below the charts.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ScreenTimeDetailPageTest {

    private static final long MINUTE = 60_000L;

    @Test
    public void listsTodaysAppsWithTheirTimesAndTheWeekTabSwitches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        install(context, "com.example.calculator", "Calculator Plus");
        install(context, "com.example.calendar", "Calendar Pro");
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // four minutes of today are needed for the two apps' use
        long wait = PrefHelpers.startOfToday() + 5 * MINUTE - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        long start = System.currentTimeMillis() - 4 * MINUTE;
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addEvent(event("com.example.calculator", start, UsageEvents.Event.ACTIVITY_RESUMED, 1));
        usage.addEvent(event("com.example.calculator", start + 2 * MINUTE, UsageEvents.Event.ACTIVITY_PAUSED, 1));
        usage.addEvent(event("com.example.calendar", start + 2 * MINUTE + 1000, UsageEvents.Event.ACTIVITY_RESUMED, 2));
        usage.addEvent(event("com.example.calendar", start + 3 * MINUTE + 1000, UsageEvents.Event.ACTIVITY_PAUSED, 2));
        // as the page's switch dialog stores it when the user turns screen time on (PopupClickListener)
        PrefHelpers.putLong("screen_time_enable_time", PrefHelpers.startOfToday());
        PrefHelpers.putBoolean("screen_time_enable_switch", true);

        ScreenTimeDetailPage page = Robolectric.buildActivity(ScreenTimeDetailPage.class).setup().get();
        FragmentManager fragments = page.getSupportFragmentManager();
        assertNotNull(fragments.findFragmentByTag("day_fragment_tag"));
        List<String> texts = awaitTexts(page, "Calendar Pro");
        assertTrue(texts.toString(), texts.contains("Calculator Plus"));
        assertEquals("2 minutes", texts.get(texts.indexOf("Calculator Plus") + 1));
        assertEquals("1 minute", texts.get(texts.indexOf("Calendar Pro") + 1));
        assertEquals("Week", ((TextView) ((ViewGroup) page.findViewById(R.id.tab_c)).getChildAt(0)).getText().toString());

        page.findViewById(R.id.tab_c).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragments.findFragmentByTag("week_fragment_tag"));
        assertNull(fragments.findFragmentByTag("day_fragment_tag"));
        assertTrue(awaitTexts(page, "Calculator Plus").contains("Calendar Pro"));
        // a screen reader names each week row's chart: the daily average's and the unlock count's
        List<String> descriptions = new ArrayList<>();
        collectDescriptions(page.findViewById(R.id.list), descriptions);
        assertTrue(descriptions.toString(), descriptions.stream().anyMatch(d -> d.contains("，Screen time，")));
        assertTrue(descriptions.toString(), descriptions.stream().anyMatch(d -> d.contains("，Unlocks，")));
    }

    private static void install(Context context, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static UsageEvents.Event event(String packageName, long time, int type, int instanceId) {
        return ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(packageName).setTimeStamp(time).setEventType(type).setInstanceId(instanceId).build();
    }

    /** The texts the page shows, once one of them is the given text (the page loads on a worker). */
    private static List<String> awaitTexts(ScreenTimeDetailPage page, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(page.findViewById(R.id.list), texts);
        }
        return texts;
    }

    private static void collectDescriptions(View view, List<String> descriptions) {
        if (view.getContentDescription() != null) {
            descriptions.add(view.getContentDescription().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectDescriptions(((ViewGroup) view).getChildAt(i), descriptions);
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
