/*
 * Controls the rate-for-app card. showRateView builds a bottom or center card, attaches it and
 * records it in the static fields; dismissRateView tears it down and resets the stored shown flag;
 * cancel only withdraws the queued show task. Timing and counters live in preferences behind the
 * getters and setters. Tunables come from remote config, else a local value, else a default, each
 * range-checked. The report methods queue tracking tasks only when the assistant is enabled and no
 * privacy flow is needed. Only the token registry list is accessed under a lock.
 */
package app.ratecard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.ads.Strings;
import app.assistant.AssetTextReader;
import app.assistant.AssistStateManager;
import app.config2.RemoteConfigManager;
import app.dispatch2.ParamActionTask;
import cache.ClassCacheRegistry;
import rate.RateCardItem;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.widget.RecorderUtils;
import com.mi.globalminusscreen.R;

import com.mi.globalminusscreen.core.view.AssistContentView;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReportTask;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.settings.rate.RateForAppBaseView;
import com.mi.globalminusscreen.settings.rate.RateForAppBottomView;
import com.mi.globalminusscreen.settings.rate.RateForAppCenterView;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public abstract class RateUtils {

    /**
     * Queued show runnable. cancel and dismissRateView pass it to TaskExecutor.cancel but leave
     * the field set; case 0 of AssistContentRunnable nulls it after showing.
     */
    public static AssistContentRunnable pendingTask = null;
    /**
     * Current card: set in showRateView and cleared only in dismissRateView. While it is non-null,
     * showRateView returns without building another card.
     */
    public static RateForAppBaseView rateView;
    /**
     * Set before the card is built and cleared only in dismissRateView; both showRateView and
     * AssistContentRunnable refuse a second show while it is true.
     */
    public static boolean isShowing = false;
    /**
     * One shared token; each created card adds a weak reference to it in ClassCacheRegistry, and
     * dismissal removes them.
     */
    public static final RateCardItem lifecycleToken = new RateCardItem();


    public static void dismissRateView() {
        MethodRecorder.i(10922);

        // Handed to TaskExecutor.cancel first, whether or not a card exists.
        AssistContentRunnable task = pendingTask;
        if (task != null) {
            TaskExecutor.cancel(task);
        }

        // Only a created card resets isShowing and rateView; with no card, these fields keep their
        // values.
        RateForAppBaseView view = rateView;
        if (view != null) {
            view.dismissView(true);
            isShowing = false;
            rateView = null;
            // Drop the token's weak reference, together with any already cleared ones
            RateCardItem token = RateUtils.lifecycleToken;
            HashMap listeners = ClassCacheRegistry.listeners;
            MethodRecorder.i(11155);
            try {
                synchronized (listeners) {
                    String name = RateCardItem.class.getName();
                    LinkedList references = (LinkedList) listeners.get(name);
                    // One pass removes every reference to this token, including duplicates from
                    // repeated shows, plus any whose referent was already collected.
                    if (references != null && !references.isEmpty()) {
                        Iterator iterator = references.iterator();
                        while (iterator.hasNext()) {
                            Reference reference = (WeakReference) iterator.next();
                            if (reference.get() == null || reference.get() == token) {
                                iterator.remove();
                            }
                        }
                        // An emptied list is unmapped so no empty entry stays under the class
                        // name; a null or already-empty list is removed the same way.
                        if (references.isEmpty()) {
                            ClassCacheRegistry.listeners.remove(name);
                        }
                    } else {
                        listeners.remove(name);
                    }
                }
            } finally {
                MethodRecorder.o(11155);
            }
        }

        // Runs even when no card exists, so the stored shown flag is reset whenever this call
        // returns true.
        if (com.fasterxml.jackson.databind.LogAndPrefShortcuts.x(10895, 10895, "is_rate_card_show", false)) {
            setIsRateCardShow(false);
        }

        MethodRecorder.o(10922);
    }

    /**
     * Cancels the queued show task, if any, when the screen is left; a card already shown stays.
     */
    public static void cancel() {
        // Unlike case 0 of AssistContentRunnable, this leaves pendingTask assigned after
        // cancelling.
        AssistContentRunnable task = pendingTask;
        if (task != null) {
            TaskExecutor.cancel(task);
        }
    }

    /**
     * Each early return leaves the state untouched. The checks are: assistant disabled, entry from
     * search, b1 or selletec, a card already created, or a card already showing.
     */
    public static void showRateView(AssistContentView view, int position) {
        MethodRecorder.i(10921);
        AssetTextReader.init();
        if (!AssistStateManager.getInstance().isEnabled()) {
            MethodRecorder.o(10921);
            return;
        }

        if (TextUtils.equals(AnalyticsTracker.eventSource, "from_search") || TextUtils.equals(AnalyticsTracker.eventSource, "from_b1") || TextUtils.equals(AnalyticsTracker.eventSource, "from_selletec")) {
            MethodRecorder.o(10921);
            return;
        }

        if (rateView != null) {
            MethodRecorder.o(10921);
            return;
        }

        if (isShowing) {
            MethodRecorder.o(10921);
            return;
        }

        // Set before the card is built, so a reentrant call during construction hits this check
        // and returns.
        isShowing = true;
        Context context = view.getContext();
        int popupPosition = getPopupPosition();
        // getPopupPosition only yields 1 or 2, so the default branch builds the same bottom card
        // as case 1; for example, 2 builds the center card.
        switch (popupPosition) {
            case 1 ->
                    rateView = new RateForAppBottomView(view, context, position);

            case 2 ->
                    rateView = new RateForAppCenterView(view, context, position);
            default -> rateView = new RateForAppBottomView(view, context, position);
        }

        // Register a weak reference to the token under its class name
        RateCardItem token = RateUtils.lifecycleToken;
        HashMap listeners = ClassCacheRegistry.listeners;
        MethodRecorder.i(11154);
        try {
            synchronized (listeners) {
                String name = RateCardItem.class.getName();
                LinkedList references = (LinkedList) listeners.get(name);
                if (references == null) {
                    references = new LinkedList<>();
                    listeners.put(name, references);
                }
                references.add(new WeakReference<>(token));
            }
        } finally {
            MethodRecorder.o(11154);
        }

        rateView.setFocusable(true);
        // The visible flag keeps the content view from being added to its parent twice.
        if (!rateView.visible) {
            rateView.visible = true;
            rateView.parent.addView(rateView.contentView);
            // Each of the eight event names is queued as its own ParamActionTask with argument 8,
            // under the same enabled and privacy guard that the report methods use.
            ArrayList<String> events = new ArrayList<>();
            events.add("btn_ok");
            events.add("btn_cancel");
            events.add("rate_1");
            events.add("rate_2");
            events.add("rate_3");
            events.add("rate_4");
            events.add("rate_5");
            events.add("blank");
            MethodRecorder.i(10917);

            for (String event : events) {
                MethodRecorder.i(10918);
                int flags = TrackReporter.launchCount;
                MethodRecorder.i(14082);
                AssetTextReader.init();
                if (AssistStateManager.getInstance().isEnabled() && !PrivacyConsent.needsPrivacyFlow()) {
                    TaskExecutor.execute(new ParamActionTask(event, 8));
                }
                MethodRecorder.o(14082);
                MethodRecorder.o(10918);
            }

            MethodRecorder.o(10917);
        }
        MethodRecorder.o(10921);
    }

    public static String buildFeedbackBody(Context context) {
        // The builder starts from the separator line passed to RecorderUtils.newRecordedBuilder.
        StringBuilder builder = RecorderUtils.newRecordedBuilder(10888, "\n\n---------------------------------------------\n");
        Resources resources = context.getResources();
        // Body order: header, a separator, then labelled lines for app version, device model,
        // region, locale and system version. The system version value and its newline are passed
        // with the builder to Strings.appendPairAndRecord, whose String result is returned.
        return Strings.appendPairAndRecord(builder.append(resources.getText(R.string.feedback_body_header)).append("\n---------------------------------------------\n").append(resources.getText(R.string.feedback_app_version)).append("13.73.0\n").append(resources.getText(R.string.feedback_model)).append(Build.MODEL).append("\n").append(resources.getText(R.string.feedback_region)).append(DeviceUtils2.getRegion()).append("\n").append(resources.getText(R.string.feedback_locale)).append(DeviceUtils2.getLocale()).append("\n").append(resources.getText(R.string.feedback_system_version)), Build.VERSION.INCREMENTAL, "\n", 10888);
    }

    /**
     * Composes a mailto SENDTO intent with a recipient, a subject and the buildFeedbackBody text,
     * and pins one mail app package when it is installed.
     */
    public static void sendFeedbackEmail(Context context) {
        MethodRecorder.i(10884);
        MethodRecorder.i(10887);
        Intent intent;

        try {
            intent = new Intent("android.intent.action.SENDTO");
            if (AppUtils.isPackageInstalled(context, "com.google.android.gm", false)) {
                intent.setPackage("com.google.android.gm");
            }

            intent.setData(Uri.parse("mailto:"));
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@support.example"});
            intent.putExtra("android.intent.extra.SUBJECT", "Feedback - App Vault");
            intent.putExtra("android.intent.extra.TEXT", buildFeedbackBody(context));
            intent.setFlags(268468224);
            // Started only when some activity resolves the intent; no match is silent, and any
            // exception is printed and swallowed.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MethodRecorder.o(10887);
        MethodRecorder.o(10884);
    }

    public static void openStoreListing(Context context) {
        MethodRecorder.i(10891);
        // Only a null context skips, since the package check tests a non-empty literal.
        if (context != null && !TextUtils.isEmpty("com.mi.globalminusscreen")) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mi.globalminusscreen");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // The store app package is pinned when installed; otherwise any handler of the web
            // link may open it.
            if (AppUtils.isPackageInstalled(context, "com.android.vending", false)) {
                intent.setPackage("com.android.vending");
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            MethodRecorder.o(10891);
        } else {
            MethodRecorder.o(10891);
        }
    }

    /**
     * Writes only when debug logging is enabled; callers still build the message text beforehand.
     */
    public static void logDebug(String string) {
        MethodRecorder.i(10924);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("RateUtils", string);
        }

        MethodRecorder.o(10924);
    }

    /**
     * Queues a TrackReportTask of type 6 only when the assistant is enabled and no privacy flow is
     * needed; otherwise the event is dropped. The show path calls it with the popup position and
     * "2".
     */
    public static void reportEventWithCode(String buttonId, String eventArg) {
        MethodRecorder.i(10915);
        int flags = TrackReporter.launchCount;
        MethodRecorder.i(14080);
        AssetTextReader.init();
        if (AssistStateManager.getInstance().isEnabled() && !PrivacyConsent.needsPrivacyFlow()) {
            TaskExecutor.execute(new TrackReportTask(buttonId, eventArg, 6));
        }
        MethodRecorder.o(14080);
        MethodRecorder.o(10915);
    }

    /**
     * Same guard as reportEventWithCode but with type 14; the OK path sends route code "1", "2" or
     * "3" with the star number.
     */
    public static void reportClickEvent(String buttonId, String eventArg) {
        MethodRecorder.i(10920);
        int flags = TrackReporter.launchCount;
        MethodRecorder.i(14084);
        AssetTextReader.init();
        if (AssistStateManager.getInstance().isEnabled() && !PrivacyConsent.needsPrivacyFlow()) {
            TaskExecutor.execute(new TrackReportTask(buttonId, eventArg, 14));
        }
        MethodRecorder.o(14084);
        MethodRecorder.o(10920);
    }

    /**
     * AssistContentRunnable resets this stored count to 0 after a show.
     */
    public static void setEnterMinusCount(int count) {
        MethodRecorder.i(10908);
        logDebug("updateEnterMinusCount ===>> " + count);
        com.bumptech.glide.PrefHelpers.putInt("enter_minus_count", count);
        MethodRecorder.o(10908);
    }

    /**
     * Returns the popup_enter_time threshold from config, not the stored enter_minus_count. Values
     * below 1 and a missing key give 6; for example, remote 0 gives 6 and remote 3 gives 3.
     */
    public static int getEnterMinusCount() {
        int count = 6;
        var config = app.util3.AppUtils.obtainTracedRecorder(10898, 12781);
        if (config.hasRemoteValue("popup_enter_time")) {
            if ((int) config.remoteConfig.getLong("popup_enter_time") >= 1) {
                count = (int) config.remoteConfig.getLong("popup_enter_time");
            } else {
                count = 6;
            }
            MethodRecorder.o(12781);
        } else if (RemoteConfigManager.hasLocalValue("popup_enter_time")) {
            if ((int) Long.parseLong(RemoteConfigManager.getLocalString("popup_enter_time")) >= 1) {
                count = (int) Long.parseLong(RemoteConfigManager.getLocalString("popup_enter_time"));
            } else {
                count = 6;
            }
            MethodRecorder.o(12781);
        } else {
            MethodRecorder.o(12781);
        }

        MethodRecorder.o(10898);
        return count;
    }

    /**
     * 0 when never stored, and again after the reset that follows each show.
     */
    public static long getFirstEnterMinusTime() {
        MethodRecorder.i(10893);
        long time = com.bumptech.glide.PrefHelpers.getLong("first_enter_minus_time", 0L);
        MethodRecorder.o(10893);
        return time;
    }

    public static void setFirstEnterMinusTime(long milli) {
        MethodRecorder.i(10892);
        logDebug("setFirstEnterMinusTime ==>> " + milli);
        com.bumptech.glide.PrefHelpers.putLong("first_enter_minus_time", milli);
        MethodRecorder.o(10892);
    }

    /**
     * Start of the current one-day window in which entries are counted; 0 when no window is open.
     */
    public static long getDayStartTime() {
        return com.bumptech.glide.PrefHelpers.getLong("day_start_time", 0L);
    }

    public static void setDayStartTime(long milli) {
        logDebug("setDayStartTime ==>> " + milli);
        com.bumptech.glide.PrefHelpers.putLong("day_start_time", milli);
    }

    /**
     * Card placement, 1 for bottom or 2 for center; a missing key or any value outside 1..2 gives
     * 1, for example a local "3" gives 1.
     */
    public static int getPopupPosition() {
        var config = app.util3.AppUtils.obtainTracedRecorder(10899, 12786);
        int position = 1;
        if (config.hasRemoteValue("popup_position")) {
            if ((int) config.remoteConfig.getLong("popup_position") >= 1 && (int) config.remoteConfig.getLong("popup_position") <= 2) {
                position = (int) config.remoteConfig.getLong("popup_position");
            } else {
                position = 1;
            }
            MethodRecorder.o(12786);
        } else if (RemoteConfigManager.hasLocalValue("popup_position")) {
            if ((int) Long.parseLong(RemoteConfigManager.getLocalString("popup_position")) >= 1 && (int) Long.parseLong(RemoteConfigManager.getLocalString("popup_position")) <= 2) {
                position = (int) Long.parseLong(RemoteConfigManager.getLocalString("popup_position"));
            } else {
                position = 1;
            }
            MethodRecorder.o(12786);
        } else {
            MethodRecorder.o(12786);
        }

        MethodRecorder.o(10899);
        return position;
    }

    /**
     * The configured interval in days, converted to milliseconds. Values below 1 fall back to 60
     * days, which is 5,184,000,000 ms; for example, a remote 7 gives 604,800,000 ms. The check
     * casts to int, while the conversion uses the full long.
     */
    public static long getShowInterval() {
        var config = app.util3.AppUtils.obtainTracedRecorder(10903, 12782);
        long interval = TimeUnit.DAYS.toMillis(60L);
        if (config.hasRemoteValue("popup_show_interval")) {
            if ((int) config.remoteConfig.getLong("popup_show_interval") >= 1) {
                interval = TimeUnit.DAYS.toMillis(config.remoteConfig.getLong("popup_show_interval"));
            } else {
                interval = TimeUnit.DAYS.toMillis(60L);
            }
            MethodRecorder.o(12782);
        } else if (RemoteConfigManager.hasLocalValue("popup_show_interval")) {
            if ((int) Long.parseLong(RemoteConfigManager.getLocalString("popup_show_interval")) >= 1) {
                interval = TimeUnit.DAYS.toMillis(Long.parseLong(RemoteConfigManager.getLocalString("popup_show_interval")));
            } else {
                interval = TimeUnit.DAYS.toMillis(60L);
            }
            MethodRecorder.o(12782);
        } else {
            MethodRecorder.o(12782);
        }

        MethodRecorder.o(10903);
        return interval;
    }

    /**
     * 0 until a card is first shown; now minus 0 then exceeds any interval, so time never blocks
     * the first show.
     */
    public static long getRateCardShowTime() {
        MethodRecorder.i(10897);
        long time = com.bumptech.glide.PrefHelpers.getLong("rate_card_show_time", 0L);
        MethodRecorder.o(10897);
        return time;
    }

    public static void setRateCardShowTime(long milli) {
        MethodRecorder.i(10896);
        logDebug("setRateCardShowTime ===>> " + milli);
        com.bumptech.glide.PrefHelpers.putLong("rate_card_show_time", milli);
        MethodRecorder.o(10896);
    }

    /**
     * Set true after a show in AssistContentRunnable and reset to false by dismissRateView.
     */
    public static void setIsRateCardShow(boolean isRateCardShow) {
        MethodRecorder.i(10894);
        logDebug("setKeyIsRateCardShow ==>> " + isRateCardShow);
        com.bumptech.glide.PrefHelpers.putBoolean("is_rate_card_show", isRateCardShow);
        MethodRecorder.o(10894);
    }
}
