package com.mi.globalminusscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.mi.globalminusscreen.maml.expand.appversion.AppVersionQueryProvider;
import com.mi.globalminusscreen.maml.expand.cloud.MaMlCloudProvider;
import com.mi.globalminusscreen.maml.expand.external.MamlExternalTrackProvider;
import com.mi.globalminusscreen.maml.expand.external.MamlSystemInfoProvider;
import com.mi.globalminusscreen.maml.expand.preadd.MaMlPreAddImageLoadProvider;
import com.mi.globalminusscreen.maml.expand.preadd.MaMlPreAddProgressProvider;
import com.mi.globalminusscreen.maml.expand.preadd.MaMlPreAddUpdateProvider;
import com.mi.globalminusscreen.maml.expand.preloadweb.MaMlPreloadWebProvider;
import com.mi.globalminusscreen.maml.expand.track.MaMlTrackProvider;
import com.mi.globalminusscreen.provider.IxbenoProvider;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.service.globalsearch.GlobalSearchActivity;
import com.mi.selletec.ui.drawer.FinderActivity;
import com.xiaomi.miglobaladsdk.appopenad.OpenNativeAdActivity;
import com.xiaomi.miglobaladsdk.interstitialad.InterstitialNativeAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The entries that the launcher, the system and the MaML widgets call, and the ad screens the ad SDK starts, reach the
 * declared components as on a device (the screens' own jobs are tested with their screens).
 */
@RunWith(AppTestRunner.class)
public class ManifestEntriesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();

    private String resolved(Intent intent) {
        return pm.resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void launcherSystemAndAdScreensResolve() throws Exception {
        // the widget center and the launcher's drawer search, by their components with the launcher's extras
        assertEquals(MainWidgetCenterActivity.class.getName(), resolved(new Intent().setComponent(
                new ComponentName(app, MainWidgetCenterActivity.class)).putExtra("picker_channel", "icon")));
        assertEquals(FinderActivity.class.getName(), resolved(new Intent().setComponent(new ComponentName(app, FinderActivity.class))
                .putExtra("key_focus", true).putExtra("key_span", 5)));

        // the system search finds the app's searchable screen, and its searchable names the widget suggestions' provider
        Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName());
        assertEquals(GlobalSearchActivity.class.getName(), resolved(search));
        ActivityInfo searchable = pm.getActivityInfo(new ComponentName(app, GlobalSearchActivity.class), PackageManager.GET_META_DATA);
        XmlResourceParser xml = searchable.loadXmlMetaData(pm, "android.app.searchable");
        while (xml.next() != XmlResourceParser.START_TAG) { }
        assertEquals("com.mi.globalminusscreen.GlobalSearchProvider",
                xml.getAttributeValue("http://schemas.android.com/apk/res/android", "searchSuggestAuthority"));

        // the ad SDK's full-screen ads
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenNativeAdActivity.start(host);
        assertEquals(OpenNativeAdActivity.class.getName(), resolved(shadowOf(host).getNextStartedActivity()));
        InterstitialNativeAdActivity.launch(host);
        assertEquals(InterstitialNativeAdActivity.class.getName(), resolved(shadowOf(host).getNextStartedActivity()));
    }

    @Test
    public void callersReachTheProvidersOnTheirAuthorities() throws Exception {
        Class<?>[] providers = {AppVersionQueryProvider.class, MaMlCloudProvider.class, MamlExternalTrackProvider.class,
                MamlSystemInfoProvider.class, MaMlPreAddImageLoadProvider.class, MaMlPreAddProgressProvider.class,
                MaMlPreAddUpdateProvider.class, MaMlPreloadWebProvider.class, MaMlTrackProvider.class};
        String[] modules = {"appversion", "cloud", "maml.external.track", "maml.systeminfo", "preadd.imageload", "preadd.progress",
                "preadd.update", "preloadweb", "track"};
        for (int i = 0; i < providers.length; i++) {
            assertEquals(providers[i].getName(), pm.resolveContentProvider("com.mi.globalminusscreen.maml.expand." + modules[i], 0).name);
        }
        assertEquals(IxbenoProvider.class.getName(), pm.resolveContentProvider("com.mi.globalminusscreen.IxbenoProvider", 0).name);

        // a MaML widget's query goes through the expand providers' privacy gate: on a first start, privacy not agreed yet
        WidgetTestHost.firstStart();
        try (Cursor track = app.getContentResolver().query(
                Uri.parse("content://com.mi.globalminusscreen.maml.expand.track?event=widget_desktop_show"), null, null, null, null)) {
            track.moveToFirst();
            assertEquals("fail", track.getString(0));
            assertEquals("not agree privacy!", track.getString(1));
        }
        // the health widget's settings row
        try (Cursor health = app.getContentResolver().query(
                Uri.parse("content://com.mi.globalminusscreen.maml.expand.health/default"), null, null, null, null)) {
            assertEquals(1, health.getCount());
        }
        // the launcher's calls
        Bundle widgets = app.getContentResolver().call(Uri.parse("content://com.mi.globalminusscreen.WidgetExternalProvider"),
                "isMiuiWidgetSupported", null, null);
        assertTrue(widgets.getBoolean("isMiuiWidgetSupported"));
        Bundle guide = app.getContentResolver().call(Uri.parse("content://com.mi.globalminusscreen.FinderProvider"),
                "get_finder_guide_show", null, null);
        assertTrue(guide.containsKey("show_guide"));
    }
}
