package com.mi.globalminusscreen.maml.expand.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.maml.MaMlCacheFileCleanUpTaskKt;
import com.mi.globalminusscreen.maml.MamlWidgetCompat;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import widget.DbRepositoryProvider;

/** A MaML widget keeps its own values through the storage provider, keyed by the widget it names. */
@RunWith(AppTestRunner.class)
public class MaMlStorageProviderTest {

    private static final String BASE = "content://com.mi.globalminusscreen.maml.expand.storage/";

    /** A provider is called on a binder thread, and the widget rows are stored off the main thread too. */
    private static <T> T offMainThread(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Before
    public void storedWidget() throws Exception {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) RuntimeEnvironment.getApplication());
        WidgetInfoEntity widget = new WidgetInfoEntity();
        widget.appWidgetId = 77;
        widget.implUniqueCode = "u77";
        widget.productId = "p77";
        // a MaML widget (item type 2): the app's start-up clean-up keeps the stored values of those only
        widget.itemType = 2;
        offMainThread(() -> DbRepositoryProvider.getInstance(RuntimeEnvironment.getApplication()).getWidgetInfoDao().storeOne(widget));
        // the start's clean-up (AppInitTask 6, on GlobalScope) drops the values of the MaML products missing from its
        // read of the widget table: one that read it before this widget was stored has ended, a later one reads it
        WidgetTestHost.awaitNoThreadIn(MaMlCacheFileCleanUpTaskKt.class.getName());
    }

    private static String[] query(String path) throws Exception {
        Cursor cursor = offMainThread(() -> RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(BASE + path), null, null, null, null));
        cursor.moveToFirst();
        return new String[] {cursor.getString(0), cursor.getString(1)};
    }

    @Test
    public void setValueIsReadBack() throws Exception {
        assertEquals("success", query("set_value?localId=5,77&type=int&key=count&value=3")[0]);
        String[] read = query("get_value?localId=5,77&type=int&key=count");
        assertEquals("success", read[0]);
        assertEquals("3", read[1]);

        // the start's clean-up, run again as the next start runs it, drops what a removed MaML widget left, keeps this
        String removed = MamlWidgetCompat.getStorageKey("p66", "count");
        PrefHelpers.putInt(removed, 5);
        MaMlCacheFileCleanUpTaskKt.doMaMlCleanUp(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 200 && PrefHelpers.contains(removed); i++) {
            Thread.sleep(50);
        }
        WidgetTestHost.awaitNoThreadIn(MaMlCacheFileCleanUpTaskKt.class.getName());
        assertFalse(PrefHelpers.contains(removed));
        assertEquals("3", query("get_value?localId=5,77&type=int&key=count")[1]);
    }

    @Test
    public void refusesBadRequests() throws Exception {
        assertEquals("fail", query("set_value?localId=5,77&type=int&key=count&value=three")[0]);
        assertEquals("fail", query("set_value?localId=5,77&type=boolean&key=on&value=yes")[0]);
        assertEquals("fail", query("set_value?localId=5,77&type=int&value=3")[0]);
        assertEquals("fail", query("get_value?localId=5,77&type=float&key=count")[0]);
        assertEquals("not found maml info", query("get_value?type=int&key=count")[1]);
    }

    @Test
    public void refusesCallersBeforeConsentOrOutsideTheAllowlist() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(Process.myUid(), "com.example.other");
        assertEquals("not in allowlist, caller is com.example.other", query("get_value?localId=5,77&type=int&key=count")[1]);

        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 0);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) RuntimeEnvironment.getApplication());
        assertEquals("not agree privacy!", query("get_value?localId=5,77&type=int&key=count")[1]);
    }
}
