/*
 * Handles the result of a permission request made for a search card. If a rationale is needed, it
 * shows a dialog for the first stored permission. Otherwise, when grant results exist, it decides
 * whether access was granted and passes that to the listener with the request code. It then tracks
 * "allow" or "deny" against the card position and enables the stored preference on success.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mi.selletec.ui.globalsearch.searchBar.callBack.IPermissionHandleListener;
import com.mi.selletec.ui.globalsearch.utils.SearchUtils;
import com.mi.globalminusscreen.request.core.RequestHelper;

import com.bumptech.glide.AppExtensions;

import finder.config.SearchConfig;
import app.permission2.PermissionResultListener;
import app.bridge.CommonUtils;

public final class PermissionResultHandler implements PermissionResultListener {
    public final String[] permissions;
    public final IPermissionHandleListener listener;
    public final Context context;
    public final int requestCode;
    public final String prefKey;
    public final int position;

    public PermissionResultHandler(int requestCode, int position, Context context, IPermissionHandleListener callback, String prefKey, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
        this.listener = callback;
        this.requestCode = requestCode;
        this.position = position;
        this.prefKey = prefKey;
    }

    @Override
    public final void onPermissionResult(String[] requestedPermissions, int[] grantResults, boolean shouldShowRationale) {
        // This is checked before grantResults, so when a rationale is needed the listener hears
        // nothing. With no rationale and null grantResults, the call does nothing at all.
        if (shouldShowRationale) {
            CommonUtils.showPermissionDialog(context, permissions[0]);
        } else if (grantResults != null) {
            boolean hasRemaining;
            // When several permissions were requested, the individual results are ignored and
            // SearchUtils.hasAllPermissions re-checks the context. With exactly one, only
            // grantResults[0] counts, and an empty request gives false.
            if (requestedPermissions.length > 1) {
                hasRemaining = SearchUtils.hasAllPermissions(context);
            } else {
                hasRemaining = (requestedPermissions.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            }

            listener.onPermissionHandled(requestCode, hasRemaining);

            String status = hasRemaining ? "allow" : "deny";
            AppExtensions.trackCardClick(position, status);

            // A denial leaves the preference as it was instead of setting it to false.
            if (hasRemaining) {
                SearchConfig.setPrefEnabled(prefKey, true);
            }
        }
    }
}
