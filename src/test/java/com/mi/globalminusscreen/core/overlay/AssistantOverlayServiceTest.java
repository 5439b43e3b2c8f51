package com.mi.globalminusscreen.core.overlay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher binds the minus-one screen's overlay service; the bind is granted only to a system launcher with versions given. */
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
}
