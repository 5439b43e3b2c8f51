package com.mi.globalminusscreen.maml.expand.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The MaML widgets' util provider answers the memory a boost can clean, from the system's security center. */
@RunWith(AppTestRunner.class)
public class MamlUtilProviderTest {

    /** The device's security center widget provider, which the host lacks: it reports fixed memory figures. */
    public static class SecurityCenterProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"memoryCleanable", "lastCleanedMemorySize"});
            cursor.addRow(new Object[] {300L, 120L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void answersTheCleanableMemory() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) RuntimeEnvironment.getApplication());
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.miui.securitycenter.widgetProvider";
        Robolectric.buildContentProvider(SecurityCenterProvider.class).create(info);

        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.mi.globalminusscreen.maml.expand.util/get_boost_memory_info"), null, null, null, null);
        cursor.moveToFirst();
        assertEquals("success", cursor.getString(0));
        assertTrue(cursor.getString(1), cursor.getString(1).contains("\"memoryCleanable\":300"));
    }
}
