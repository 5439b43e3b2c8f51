/*
 * Static wrappers around Android 13 (API 33) platform calls: typed Parcelable intent extras,
 * PackageManager flag objects, and back-callback registration on an OnBackInvokedDispatcher.
 * Callers must invoke these only on API 33 or later. getParcelableExtra(String, Class), the
 * Flags.of factories and OnBackInvokedDispatcher do not exist on earlier releases.
 */
package androidx.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Messenger;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.finder.ui.DialogBackCallback;

public abstract class Api33Calls {
    public static Object getCropImageUri(Intent intent) {
        return intent.getParcelableExtra("image_crop", Uri.class);
    }

    public static PackageManager.ApplicationInfoFlags metaDataAppInfoFlags() {
        // 128 is PackageManager.GET_META_DATA, so the looked-up info includes its meta-data
        // bundle.
        return PackageManager.ApplicationInfoFlags.of(128);
    }

    public static PackageManager.PackageInfoFlags defaultPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0);
    }

    public static PackageManager.ResolveInfoFlags defaultResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0);
    }

    public static OnBackInvokedCallback asBackCallback(Object obj) {
        // This is an unchecked cast; any object that is not an OnBackInvokedCallback throws
        // ClassCastException.
        return (OnBackInvokedCallback) obj;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback onBackInvokedCallback) {
        // Priority 0 is OnBackInvokedDispatcher.PRIORITY_DEFAULT; the dialog variant below
        // registers with the same priority.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, onBackInvokedCallback);
    }

    public static Object getOriginalImageUri(Intent intent) {
        return intent.getParcelableExtra("image_original", Uri.class);
    }

    public static void registerDialogBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, DialogBackCallback onBackInvokedCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, onBackInvokedCallback);
    }

    public static Object getClientCallbackMessenger(Intent intent) {
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    public static PackageManager.PackageInfoFlags metaDataPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(128);
    }
}
