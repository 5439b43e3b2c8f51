/*
 * Thin wrappers over platform calls: opening a content URI read-only as an AssetFileDescriptor,
 * creating a tethering request builder, and an empty method.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.TetheringManager;
import android.net.Uri;

import java.io.FileNotFoundException;

public abstract class MediaStoreUtils {
    public static AssetFileDescriptor openAssetFileDescriptor(ContentResolver contentResolver, Uri uri) throws FileNotFoundException {
        // Mode "r" is read-only, and the null CancellationSignal means the open cannot be
        // cancelled; a URI that cannot be opened throws FileNotFoundException.
        return contentResolver.openAssetFileDescriptor(uri, "r", null);
    }

    public static TetheringManager.TetheringRequest.Builder newTetheringRequestBuilder() {
        // Type 0 is TetheringManager.TETHERING_WIFI.
        return new TetheringManager.TetheringRequest.Builder(0);
    }

    public static void noOp() {
    }
}
