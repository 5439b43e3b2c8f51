/*
 * Handles the result of a camera permission request for the search container. It rechecks the
 * permission itself rather than reading the result arrays. When the permission is granted it opens
 * image search. When it is not granted and shouldPrompt is true it shows a permission dialog, and
 * otherwise it does nothing.
 */
package app.search.ui2;

import android.content.Context;

import app.bridge.CommonUtils;
import app.permission2.PermissionResultListener;

import com.mi.selletec.ui.globalsearch.SearchContainerView;

public final class CameraPermissionCallback implements PermissionResultListener {
    public final Context context;
    public final SearchContainerView container;

    public CameraPermissionCallback(SearchContainerView searchContainerView, Context context) {
        this.container = searchContainerView;
        this.context = context;
    }

    @Override // app.permission2.PermissionResultListener
    public final void onPermissionResult(String[] permissions, int[] grantResults, boolean shouldPrompt) {
        Context context = this.context;
        if (CommonUtils.hasPermission(context, "android.permission.CAMERA")) {
            int flags = SearchContainerView.STATE_DEFAULT;
            container.openImageSearch();
        } else if (shouldPrompt) {
            CommonUtils.showPermissionDialog(context, "android.permission.CAMERA");
        }
    }
}
