package com.mi.globalminusscreen.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.core.view.WidgetCardView;
import com.mi.globalminusscreen.core.view.WidgetHostView;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import widget.DbRepositoryProvider;

/**
 * The cards' tests' widget host: places a widget as the app records one on its screen (a bound id with its row in
 * the app's widget table, which the providers' update filter asks for), sends the system's update broadcast and
 * waits for the view that the provider's background update draws.
 */
public final class WidgetTestHost {

    private static int nextId = 100;

    private WidgetTestHost() {
    }

    public static ShadowAppWidgetManager manager() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** Puts the device on a network with internet; the host's default network has none, so the app sees itself offline. */
    public static void online() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** A set-up device whose user agreed to the privacy terms (the app's own calls at the end of its privacy page). */
    public static void agreePrivacy() {
        PAApplication application = (PAApplication) RuntimeEnvironment.getApplication();
        Settings.Global.putInt(application.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned(application);
        PrivacyConsent.setNeedShowPrivacy(false);
    }

    /** Binds a new widget id to the provider and records it in the app's widget table; returns the id. */
    public static int place(Class<? extends AppWidgetProvider> provider) {
        Context context = RuntimeEnvironment.getApplication();
        int id = ++nextId;
        manager().bindAppWidgetId(id, new ComponentName(context, provider));
        WidgetInfoEntity entity = new WidgetInfoEntity();
        entity.id = id;
        entity.appWidgetId = id;
        entity.provider = provider.getName();
        Thread writer = new Thread(() -> DbRepositoryProvider.getInstance(context).storeOne(entity));
        writer.start();
        try {
            writer.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return id;
    }

    /** The system's update broadcast for the widget, received by a new provider as the system hands it. */
    public static <T extends AppWidgetProvider> T update(Class<T> provider, int id) throws Exception {
        return send(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
    }

    public static <T extends AppWidgetProvider> T send(Class<T> provider, Intent intent) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        T receiver = provider.getDeclaredConstructor().newInstance();
        receiver.onReceive(context, intent.setComponent(new ComponentName(context, provider)));
        return receiver;
    }

    /** Waits (up to 10 s, running the main looper) for the widget's drawn view to meet the condition. */
    public static View await(int id, Predicate<View> done) throws InterruptedException {
        View view = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            view = manager().getViewFor(id);
            if (view != null && done.test(view)) {
                return view;
            }
            Thread.sleep(50);
        }
        assertNotNull("the widget was never drawn", view);
        return view;
    }

    /**
     * A device's first start: the system's widget service lists the widget providers that the app's manifest declares
     * and lets the app's widget host (the minus-one screen's, a system app's) bind them; the app's widget store holds no
     * card and the device is not set up nor its privacy terms agreed, and the picker holds no widget data yet, from which
     * the videos card's region check is read once a process (Robolectric starts each test's application afresh, but the
     * app's process-wide store, its privacy state, the picker's data and that check keep what earlier tests left).
     */
    public static void firstStart() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        manager().setAllowedToBindAppWidgets(true);
        for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName()), 0)) {
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(context, receiver.activityInfo.name);
            info.providerInfo = receiver.activityInfo;
            manager().addInstalledProvider(info);
        }
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        // the start's ad init (AppInitTask 6, on a worker) caches the privacy setting that it reads: one that read it
        // before the test set its own has ended before the cache goes, and a later one reads the test's setting
        awaitNoThreadIn(PrivacyConsent.class.getName() + ".readNeedShowPrivacy");
        PrivacyConsent.needShowCache = null;
        PickerDataManager.getInstance().infosById.clear();
        VideoWidgetHelper.getInstance().regionSupport = -1;
        VideoWidgetHelper.getInstance().regionCodes = null;
        Thread writer = new Thread(() -> DbRepositoryProvider.getInstance(context).clearDb());
        writer.start();
        writer.join();
    }

    /**
     * Waits (up to 10 s) until no thread runs the code named (a class, or a class and method, as a stack's frames name
     * them). The stacks are taken at one instant: a run of that code on a worker that began before the test set what it
     * reads has then ended, and one that begins later reads the test's state.
     */
    public static void awaitNoThreadIn(String code) throws InterruptedException {
        for (int i = 0; Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(frame -> (frame.getClassName() + "." + frame.getMethodName()).startsWith(code)); i++) {
            assertTrue(code + " never ended", i < 200);
            Thread.sleep(50);
        }
    }

    /**
     * Waits (up to 10 s, running the main looper) for the widget cards under root to hold their widgets; names them by
     * their providers, a card that still shows its loading view as loading.
     */
    public static List<String> cards(View root) throws InterruptedException {
        List<WidgetCardView> cards = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            cards.clear();
            find(root, cards);
            if (!cards.isEmpty() && cards.stream().allMatch(card -> card.getChildAt(0) instanceof WidgetHostView)) {
                break;
            }
            Thread.sleep(50);
        }
        List<String> names = new ArrayList<>();
        for (WidgetCardView card : cards) {
            String provider = ((AppWidgetItemInfo) card.getTag()).provider.getClassName();
            names.add(provider.substring(provider.lastIndexOf('.') + 1)
                    + (card.getChildAt(0) instanceof WidgetHostView ? "" : " (loading)"));
        }
        return names;
    }

    /** The titles that the cards under root carry (their widgets' labels), in the cards' order. */
    public static List<String> titles(View root) {
        List<WidgetCardView> cards = new ArrayList<>();
        find(root, cards);
        List<String> titles = new ArrayList<>();
        for (WidgetCardView card : cards) {
            titles.add(((AppWidgetItemInfo) card.getTag()).title);
        }
        return titles;
    }

    /**
     * Waits (up to 10 s, running the main looper and its clock at twice real time) until what the widget cards under root
     * show meets the condition; gives for each card the texts that its widget's view shows whole (shown, not empty,
     * inside the widget's view).
     */
    public static List<List<String>> shows(View root, Predicate<List<List<String>>> done) throws InterruptedException {
        List<List<String>> shown = new ArrayList<>();
        for (int i = 0; i < 200 && (shown.isEmpty() || !done.test(shown)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<WidgetCardView> cards = new ArrayList<>();
            find(root, cards);
            shown.clear();
            for (WidgetCardView card : cards) {
                List<String> texts = new ArrayList<>();
                if (card.getChildAt(0) instanceof WidgetHostView) {
                    texts(card.getChildAt(0), card.getChildAt(0), texts);
                }
                shown.add(texts);
            }
            Thread.sleep(50);
        }
        return shown;
    }

    private static void texts(View view, View widget, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            int top = 0;
            int left = 0;
            for (View v = view; v != widget; v = (View) v.getParent()) {
                top += v.getTop();
                left += v.getLeft();
            }
            if (view.getHeight() > 0 && top >= 0 && left >= 0 && top + view.getHeight() <= widget.getHeight()
                    && left + view.getWidth() <= widget.getWidth()) {
                texts.add(((TextView) view).getText().toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), widget, texts);
            }
        }
    }

    private static void find(View view, List<WidgetCardView> cards) {
        if (view instanceof WidgetCardView) {
            cards.add((WidgetCardView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), cards);
            }
        }
    }
}
