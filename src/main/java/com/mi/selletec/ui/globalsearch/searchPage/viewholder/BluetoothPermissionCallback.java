/*
 * Acts on the result of a Bluetooth-connect permission request for one toggle. If the permission
 * is held, it replays the toggle click; otherwise, when the user chose never to be asked again, it
 * opens the app's system details settings page.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.bridge.CommonUtils;
import app.permission2.PermissionResultListener;
import app.toggle.ToggleItem;

public final class BluetoothPermissionCallback implements PermissionResultListener {
    public final Context context;
    public final QuickControlViewHolder owner;
    public final ToggleItem item;

    @Override
    public final void onPermissionResult(String[] permissions, int[] grantResults, boolean neverAskAgain) {
        Context context = this.context;
        // Reads the permission's current state through CommonUtils instead of the permissions and
        // grantResults arrays, which go unused.
        if (CommonUtils.hasPermission(context, "android.permission.BLUETOOTH_CONNECT")) {
            this.owner.onToggleClick(context, this.item);
        } else if (neverAskAgain) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    public BluetoothPermissionCallback(Context context, QuickControlViewHolder quickControlViewHolder, ToggleItem toggleItem) {
        this.context = context;
        this.owner = quickControlViewHolder;
        this.item = toggleItem;
    }
}
