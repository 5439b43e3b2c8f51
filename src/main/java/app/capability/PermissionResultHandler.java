/*
 * Routes a permission result by the type fixed at construction. Types 0 and 1 treat target as a
 * Context and turn on search features. Any other type treats target as a UiController and records
 * the grant.
 */
package app.capability;

import android.content.Context;

import app.kotlin.collections.SearchHelpers;

import app.bridge.CommonUtils;
import app.dialog.UiController;
import app.permission2.PermissionResultListener;

public final class PermissionResultHandler implements PermissionResultListener {
    public final int type;
    public final Object target;

    /**
     * The type must match the class of target. A mismatch throws ClassCastException at the first
     * result.
     */
    public PermissionResultHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onPermissionResult(String[] permissions, int[] grantResults, boolean shouldShowRationale) {
        switch (type) {
            case 0: {
                Context context = (Context) target;
                if (shouldShowRationale) {
                    // Only the first requested permission gets the dialog, so permissions must not
                    // be empty when a rationale is due.
                    CommonUtils.showPermissionDialog(context, permissions[0]);
                } else if (CommonUtils.allZero(grantResults)) {
                    SearchHelpers.enableGrantedSearchSwitches(context);
                    NLPManager.INSTANCE.enableMmsSearch();
                } else {
                    SearchHelpers.enableGrantedSearchSwitches(context);
                }
                break;
            }
            case 1:
                if (shouldShowRationale) {
                    String permission = permissions[0];
                    Context context = (Context) target;
                    CommonUtils.showPermissionDialog(context, permission);
                } else if (CommonUtils.allZero(grantResults)) {
                    NLPManager.INSTANCE.enableGallerySearch();
                }
                break;
            default:
                ((UiController)target).recordPermissionGranted();
        }
    }
}
