package com.mi.globalminusscreen.picker.business.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.impl.utils.executor.i;
import androidx.viewpager2.widget.ViewPager2;

import app.util6.FloatingWindowUtils;

import com.bumptech.glide.BaseRequestCallback;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.MainActivity;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.core.overlay.AssistantOverlayServiceTest;
import com.mi.globalminusscreen.core.view.AssistContentView;
import com.mi.globalminusscreen.image.ObserveGlideLoadStatusImageView;
import com.mi.globalminusscreen.picker.NotesAppDevice;
import com.mi.globalminusscreen.picker.business.detail.widget.ObserveVp2PageChangeConstraint;
import com.mi.globalminusscreen.picker.feature.drag.IxsaZoLayer;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.service.constellation.ConstellationWidgetProvider;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** An app's widget detail, as the app list opens it: the app's installed widgets, and without privacy consent the reason it shows none. */
@RunWith(AppTestRunner.class)
public class PickerDetailActivityTest {

    /** A device not set up yet: an earlier test in the same process may have left the app's cached state set up. */
    static void deviceNotSetUp() {
        PAApplication application = (PAApplication) RuntimeEnvironment.getApplication();
        Settings.Global.putInt(application.getContentResolver(), "device_provisioned", 0);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned(application);
    }

    /** The intent that PickerDetailActivity.startPickerDetailForApp sends, for the clock app, on a device not set up. */
    static Intent appIntent(Class<? extends Activity> page) {
        deviceNotSetUp();
        return new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra("type", 3).putExtra("appPackage", "com.example.clock")
                .putExtra("titleName", "Clock").putExtra("openSource", 1).putExtra("picker_tip_source", 7);
    }

    /**
     * Robolectric gives each test a new application and clock but keeps the app's statics: each test starts and leaves
     * them as a new process has them (no add in flight, no tap taken), so that no tap is taken for a repeated one.
     */
    public static void processStartsAfresh() {
        BaseRequestCallback.b_4 = false;
        i.lastUpdateTime = 0;
        FloatingWindowUtils.Companion.setLastClickTime(0);
    }

    @Before
    @After
    public void newProcess() {
        processStartsAfresh();
    }

    /** The detail body is inflated off the main thread and its data loaded on workers (waiting up to 3 s): wait for the text that the page shows. */
    static void settle(Activity activity, int shownId) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            TextView tip = activity.findViewById(shownId);
            if (tip != null && tip.getVisibility() == View.VISIBLE && tip.getText().length() > 0) {
                return;
            }
            Thread.sleep(50);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailOfAnAppWithoutDataAsksForThePrivacyConsentFirst() throws InterruptedException {
        PickerDetailActivity activity =
                Robolectric.buildActivity(PickerDetailActivity.class, appIntent(PickerDetailActivity.class)).setup().get();
        settle(activity, R.id.text_app_unable);

        assertEquals(activity.getString(R.string.global_service_pref_privacy_protocol_title), text(activity, R.id.app_name_tv));
        assertEquals(activity.getString(R.string.picker_app_store_agree_privacy_first_click), text(activity, R.id.text_app_unable));
    }

    /** With the privacy terms agreed, an app that the picker holds nothing for (and no widget code to ask its server for) ends in the retry page, not in loading. */
    @Test
    public void detailOfAnAppWithoutDataOffersARetry() throws InterruptedException {
        Intent intent = appIntent(PickerDetailActivity.class);
        WidgetTestHost.agreePrivacy();
        PickerDetailActivity activity = Robolectric.buildActivity(PickerDetailActivity.class, intent).setup().get();
        String retry = activity.getString(R.string.picker_retry);
        // the page's body is inflated off the main thread
        NotesAppDevice.await(() -> activity.findViewById(R.id.add_btn) != null && retry.equals(text(activity, R.id.add_btn)), 300);

        assertEquals(retry, text(activity, R.id.add_btn));
    }

    /** On a device with the maker's UI (whose launcher takes the picker's android widgets), the detail pages through both of the app's widgets. */
    @Test
    public void detailOfAnInstalledAppShowsBothOfItsWidgets() throws InterruptedException {
        NotesAppDevice.install();
        NotesAppDevice.makersUi();
        PickerDetailActivity detail = NotesAppDevice.openDetailFromAppList();

        assertEquals("Example Notes", text(detail, R.id.app_name_tv));
        assertEquals("Note list", text(detail, R.id.title_tv));
        assertEquals("2x2", text(detail, R.id.widget_style_tv));
        ViewPager2 pages = detail.findViewById(R.id.viewpager2);
        assertEquals(View.VISIBLE, pages.getVisibility());
        assertEquals(2, pages.getAdapter().getItemCount());

        pages.setCurrentItem(1, false);
        NotesAppDevice.await(() -> "Quick note".equals(text(detail, R.id.title_tv)), 10);
        assertEquals("Quick note", text(detail, R.id.title_tv));
        assertEquals(detail.getString(R.string.picker_add_to_mi_home), text(detail, R.id.add_btn));
    }

    /** The launcher's callback (the host, not rebuilt): it keeps each command that the overlay hands it, and answers none. */
    static final class LauncherCallback extends Binder {
        final List<String> commands = new ArrayList<>();
        final List<Bundle> items = new ArrayList<>();

        @Override
        protected synchronized boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code == 1) {
                data.enforceInterface("com.miui.launcher.overlay.ILauncherOverlayCallback");
                commands.add(data.readString());
                data.readString();
                items.add(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                reply.writeInt(0);
            }
            return true;
        }
    }

    /** With the launcher's overlay attached, the detail's add button asks the launcher to place the shown widget. */
    @Test
    public void addButtonAsksTheLauncherToPlaceTheShownWidget() throws Exception {
        NotesAppDevice.install();
        LauncherCallback launcher = new LauncherCallback();
        AssistantOverlayServiceTest.launcherAttaches(launcher);
        PickerDetailActivity detail = NotesAppDevice.openDetailFromAppList();
        ViewPager2 pages = detail.findViewById(R.id.viewpager2);
        pages.setCurrentItem(1, false);
        NotesAppDevice.await(() -> "Quick note".equals(text(detail, R.id.title_tv)), 10);

        detail.findViewById(R.id.add_btn).performClick();
        NotesAppDevice.await(() -> launcher.commands.contains("prepare_add_widget"), 60);

        int add = launcher.commands.indexOf("prepare_add_widget");
        assertTrue(launcher.commands.toString(), add >= 0);
        assertEquals("Quick note", launcher.items.get(add).getString("widget_title"));
        assertEquals(NotesAppDevice.PACKAGE, launcher.items.get(add).getString("widget_app_package"));
    }

    /**
     * The app's own constellation widget as the picker holds it after its server answers, its preview a local picture:
     * on a first start's minus-one screen, its detail's "Add to minus-one screen" puts the card there, drawn, and the
     * card is there again after a restart.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void addToMinusOneScreenPutsTheCardThereToStay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WidgetTestHost.firstStart();
        WidgetTestHost.agreePrivacy();
        // a device's widget service lists the same providers for the user's profile
        AppWidgetManager.getInstance(app).getInstalledProviders().forEach(
                provider -> WidgetTestHost.manager().addInstalledProvidersForProfile(Process.myUserHandle(), provider));
        ActivityController<MainActivity> screen = minusOneScreen();
        PickerDetailActivity detail = constellationDetail(1);
        // the tap comes a second after the last one (the app's buttons take one tap a second)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.btn_right_add_to_pa).performClick();

        assertConstellationCardDrawn(screen.get());
        processEnds(screen);
        ActivityController<MainActivity> later = minusOneScreen();
        assertConstellationCardDrawn(later.get());
        processEnds(later);
    }

    /** Back while the constellation widget is dragged out of its detail ends the drag, and the page stays in the drag layer. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void backDuringADragKeepsTheDetailsPage() throws Exception {
        WidgetTestHost.agreePrivacy();
        AssistantOverlayServiceTest.launcherAttaches(new LauncherCallback());
        PickerDetailActivity detail = constellationDetail(2);
        IxsaZoLayer layer = detail.findViewById(R.id.drag_layer);
        View page = layer.getChildAt(0);
        find(detail.getWindow().getDecorView(), v -> v instanceof ObserveVp2PageChangeConstraint && v.isShown()).performLongClick();
        ShadowLooper.idleMainLooper();
        assertNotNull("the long press started no drag", layer.dragInfo);

        detail.onBackPressed();

        assertNull(layer.dragInfo);
        assertSame(layer, page.getParent());
    }

    /** The app's own constellation widget as the picker holds it after its server answers, its preview a local picture: its detail, opened from openSource (1 the minus-one screen, 2 the home screen), once the picture shows. */
    private static PickerDetailActivity constellationDetail(int openSource) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "constellation.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PickerDataResponse.Widget widget = new PickerDataResponse.Widget();
        widget.implUniqueCode = "constellation";
        widget.implType = widget.style = 1;
        widget.widgetImplInfo = new PickerDataResponse.WidgetImplInfo();
        widget.widgetImplInfo.widgetProviderName = ConstellationWidgetProvider.class.getName();
        widget.widgetImplInfo.lightPreviewUrl = widget.widgetImplInfo.darkPreviewUrl = Uri.fromFile(picture).toString();
        PickerDataResponse.Info info = new PickerDataResponse.Info();
        info.id = info.appPackage = app.getPackageName();
        info.widgets = Collections.singletonList(widget);
        PickerDataManager.getInstance().infosById.put(info.appPackage, info);

        PickerDetailActivity.startPickerDetailForWidget(app, PickerDetailActivity.class, "Constellation", "constellation",
                app.getPackageName(), null, null, 1, openSource, true, 1, "");
        PickerDetailActivity detail = NotesAppDevice.open(PickerDetailActivity.class, shadowOf(app).getNextStartedActivity());
        // the preview shows the picture (its placeholders are shapes)
        Predicate<View> shown = v -> v instanceof ObserveGlideLoadStatusImageView && v.isShown()
                && ((ImageView) v).getDrawable() instanceof BitmapDrawable;
        NotesAppDevice.await(() -> find(detail.getWindow().getDecorView(), shown) != null, 100);
        assertNotNull("the preview picture never showed", find(detail.getWindow().getDecorView(), shown));
        return detail;
    }

    /** The screen's last card is the constellation card, showing what its provider drew. */
    private static void assertConstellationCardDrawn(Activity screen) throws InterruptedException {
        View cards = screen.findViewById(R.id.container);
        Predicate<View> drawn = v -> v.getId() == R.id.fl_constellation_widget_bg && v.isShown();
        NotesAppDevice.await(() -> find(cards, drawn) != null, 100);
        List<String> shown = WidgetTestHost.cards(cards);
        assertEquals("ConstellationWidgetProvider", shown.get(shown.size() - 1));
        assertNotNull("the constellation card shows nothing", find(cards, drawn));
    }

    /** The first view under view that meets the condition (a widget's drawn views too, which findViewById skips). */
    public static View find(View view, Predicate<View> condition) {
        if (condition.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), condition);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The app's process ends: its minus-one screen and the screen's content go, as a later test's start expects. */
    public static void processEnds(ActivityController<MainActivity> screen) {
        screen.pause().stop().destroy();
        AssistContentView.getInstance().onDestroy();
    }

    public static ActivityController<MainActivity> minusOneScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        WidgetTestHost.cards(screen.get().findViewById(R.id.container));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start's own screens
        }
        return screen;
    }
}
