/*
 * Turns a permission request result into a granted or denied outcome for one card. When
 * never-ask-again is set, it shows a dialog for the first permission and reports nothing.
 * Otherwise, unless grantResults is null, it tells the listener the result for itemPosition,
 * tracks allow or deny under eventId, and enables the preference on grant.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.content.Context;

import com.bumptech.glide.AppExtensions;
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IPermissionHandleListener;
import com.mi.selletec.ui.globalsearch.utils.SearchUtils;

import app.bridge.CommonUtils;
import finder.config.SearchConfig;
import app.permission2.PermissionResultListener;

public final class PermissionResultCallback implements PermissionResultListener {
    public final String[] arr;
    public final int eventId;
    public final Context context;
    public final IPermissionHandleListener listener;
    public final String preferenceKey;
    public final int itemPosition;

    @Override
    public final void onPermissionResult(String[] permissions, int[] grantResults, boolean neverAskAgain) {
        Context context = this.context;
        if (neverAskAgain) {
            // Only the first requested permission is passed to the dialog, so arr must not be
            // empty here.
            CommonUtils.showPermissionDialog(context, this.arr[0]);
        } else if (grantResults == null) {
        } else {
            boolean granted = true;
            // Granted stays true when several permissions were asked and SearchUtils confirms all
            // of them, or when exactly one was asked and its result is 0. Example: two asked but
            // one missing gives false; zero asked also gives false.
            if (permissions.length <= 1 || !SearchUtils.hasAllPermissions(context)) {
                if (permissions.length != 1 || grantResults[0] != 0) {
                    granted = false;
                }
            }
            this.listener.onPermissionHandled(this.itemPosition, granted);
            AppExtensions.trackCardClick(this.eventId, granted ? "allow" : "deny");
            if (granted) {
                // The preference is only ever turned on here; a denial leaves it unchanged.
                SearchConfig.setPrefEnabled(this.preferenceKey, true);
            }
        }
    }

    public PermissionResultCallback(int itemPosition, int eventId, Context context, IPermissionHandleListener iPermissionHandleListener, String preferenceKey, String[] permissions) {
        this.context = context;
        this.arr = permissions;
        this.listener = iPermissionHandleListener;
        this.itemPosition = itemPosition;
        this.eventId = eventId;
        this.preferenceKey = preferenceKey;
    }
}
