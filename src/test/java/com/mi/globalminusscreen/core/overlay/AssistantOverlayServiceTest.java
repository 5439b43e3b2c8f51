package com.mi.globalminusscreen.core.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.WindowManager;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplicationStartTest;
import com.mi.globalminusscreen.service.WidgetTestHost;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The launcher binds the minus-one screen's overlay service; the bind is granted only to a system launcher with versions
 * given. The bound launcher attaches a window and opens the overlay, which shows the minus-one screen's cards.
 */
@RunWith(AppTestRunner.class)
public class AssistantOverlayServiceTest {

    private static void install(String packageName, int uid, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(uid, packageName);
    }

    private static Intent bind(String uri) {
        return new Intent().setData(Uri.parse(uri));
    }

    /** One call of the launcher on the bound overlay (the ILauncherOverlay transaction code and its arguments). */
    private static void call(IBinder overlay, int code, Consumer<Parcel> arguments) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.miui.launcher.overlay.ILauncherOverlay");
        arguments.accept(data);
        data.setDataPosition(0);
        overlay.transact(code, data, Parcel.obtain(), 0);
    }

    @Test
    public void bindsTheSystemLauncher() {
        install("com.miui.home", 10050, ApplicationInfo.FLAG_SYSTEM);
        AssistantOverlayService service = Robolectric.buildService(AssistantOverlayService.class).create().get();
        assertNotNull(service.onBind(bind("app://com.miui.home:10050?sv=6&cv=3")));
    }

    @Test
    public void refusesOtherCallers() {
        install("com.miui.home", 10050, ApplicationInfo.FLAG_SYSTEM);
        install("com.example.app", 10060, 0);
        AssistantOverlayService service = Robolectric.buildService(AssistantOverlayService.class).create().get();
        assertNull(service.onBind(bind("app://com.example.app:10060?sv=6&cv=3")));
        assertNull(service.onBind(bind("app://com.miui.home:10060?sv=6&cv=3")));
        assertNull(service.onBind(bind("app://com.miui.home:10050?sv=6")));
        assertNull(service.onBind(new Intent()));
    }

    /**
     * What the launcher does: binds the overlay as the system launcher, attaches its window with its callback (which gets
     * the overlay's commands, such as a widget's add), and opens the overlay by the user's swipe. Returns the overlay's window.
     */
    public static View launcherAttaches(IBinder launcherCallback) throws Exception {
        // The launcher overlay runs on the maker's launcher and its devices.
        ShadowSystemProperties.override("ro.miui.ui.version.code", "14");
        install("com.miui.home", 10050, ApplicationInfo.FLAG_SYSTEM);
        AssistantOverlayService service = Robolectric.buildService(AssistantOverlayService.class).create().get();
        IBinder overlay = service.onBind(bind("app://com.miui.home:10050?sv=6&cv=3"));
        ShadowBinder.setCallingUid(10050);

        WindowManager.LayoutParams window = new WindowManager.LayoutParams();
        window.token = new Binder();
        Bundle attach = new Bundle();
        attach.putParcelable("layout_params", window);
        attach.putInt("client_options", 1);
        // windowAttached, then the user's swipe (startScroll, endScroll) and openOverlay
        call(overlay, 5, data -> {
            data.writeInt(1);
            attach.writeToParcel(data, 0);
            data.writeStrongBinder(launcherCallback);
        });
        call(overlay, 2, data -> { });
        call(overlay, 4, data -> { });
        call(overlay, 8, data -> data.writeInt(0));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        View overlayWindow = null;
        for (View root : windows.getViews()) {
            if (((WindowManager.LayoutParams) root.getLayoutParams()).getTitle().toString().startsWith("LauncherOverlayWindow")) {
                overlayWindow = root;
            }
        }
        return overlayWindow;
    }

    /** The launcher detaches its window, then asks the overlay to scroll to its end: with no window the request is dropped. */
    @Test
    public void scrollToEndAfterTheWindowIsDetachedIsIgnored() throws Exception {
        ShadowSystemProperties.override("ro.miui.ui.version.code", "14");
        install("com.miui.home", 10050, ApplicationInfo.FLAG_SYSTEM);
        AssistantOverlayService service = Robolectric.buildService(AssistantOverlayService.class).create().get();
        IBinder overlay = service.onBind(bind("app://com.miui.home:10050?sv=6&cv=3"));
        ShadowBinder.setCallingUid(10050);
        WindowManager.LayoutParams window = new WindowManager.LayoutParams();
        window.token = new Binder();
        Bundle attach = new Bundle();
        attach.putParcelable("layout_params", window);
        attach.putInt("client_options", 1);
        call(overlay, 5, data -> {
            data.writeInt(1);
            attach.writeToParcel(data, 0);
            data.writeStrongBinder(new Binder());
        });
        call(overlay, 6, data -> data.writeInt(0));
        call(overlay, 15, data -> {
            data.writeString("scroll_to_end");
            data.writeString(null);
            data.writeInt(0);
        });
        shadowOf(Looper.getMainLooper()).idle();

        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        for (View root : windows.getViews()) {
            assertFalse(((WindowManager.LayoutParams) root.getLayoutParams()).getTitle().toString().startsWith("LauncherOverlayWindow"));
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void launcherAttachedOverlayShowsTheCards() throws Exception {
        WidgetTestHost.firstStart();
        WidgetTestHost.agreePrivacy();
        View overlayWindow = launcherAttaches(new Binder());

        assertNotNull(overlayWindow);
        assertEquals(Arrays.asList("TimeAndWeatherWidgetProvider4x1", "AdvancedToolsWidgetProvider", "DraneNiaProvider",
                "CricketWidgetProvider", "VideosWidgetProvider"), WidgetTestHost.cards(overlayWindow));
        List<List<String>> shown = WidgetTestHost.shows(overlayWindow, PAApplicationStartTest::showsOffline);
        assertTrue(shown.toString(), PAApplicationStartTest.showsOffline(shown));
    }
}
