/*
 * Requests Android runtime permissions through an activity held only weakly and routes each result
 * back to the handler that asked for it. requestPermissions stores the handler under a rotating
 * request code before asking the activity. handlePermissionResult receives the activity's result,
 * records each named permission as requested in the default shared preferences, and hands the
 * grant results to the handler it removes for that code. shouldShowRationale combines those
 * preference flags with the policy-revoked state and the activity's rationale answer to decide
 * whether asking again is still worthwhile.
 */
package permission;

import app.dispatch2.StringBuilderUtil;
import androidx.core.content.ContextCompat;
import app.capability.NLPManager;
import app.network2.TaskRunnable;

import app.permission2.GrantResultHandler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

import androidx.appcompat.app.AppCompatActivity;

public final class PermissionRequester implements app.permission2.PermissionRequester {
    /**
     * Set to 0 by the no-argument constructor and to 1 by the activity constructor.
     */
    public final int mode;
    public Context context;
    /**
     * Weak, so the requester does not keep the activity alive; requestPermissions defers its work
     * when the reference has been cleared.
     */
    public WeakReference activityRef;
    public Handler handler;
    /**
     * Maps each request code to the GrantResultHandler waiting for its result.
     */
    public SparseArray pendingCallbacks;
    public int nextRequestCode;

    public PermissionRequester() {
        this.mode = 0;
    }

    public PermissionRequester(AppCompatActivity activity) {
        this.mode = 1;
        // The application context outlives the activity and backs the preference reads and the
        // self-permission check.
        this.context = activity.getApplicationContext();
        this.activityRef = new WeakReference(activity);
        this.handler = new Handler();
        this.pendingCallbacks = new SparseArray();
    }

    public boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Activity activity = (Activity) this.activityRef.get();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();

        // Flags are written for denied permissions as well, so shouldShowRationale can later tell
        // a never-asked permission from one that was refused.
        for (int i = 0; i < permissions.length; ++i) {
            editor.putBoolean("HasRequestedAndroidPermission::" + permissions[i], true);
        }

        editor.apply();
        SparseArray callbackMap = this.pendingCallbacks;
        GrantResultHandler grantResultHandler = (GrantResultHandler) callbackMap.get(requestCode);
        // The handler is removed before it runs, so a repeated result for the same code finds
        // nothing and returns false.
        callbackMap.delete(requestCode);
        if (grantResultHandler == null) {
            return false;
        } else {
            grantResultHandler.handleResult(grantResults);
            return true;
        }
    }

    @Override
    public final boolean shouldShowRationale(String permission) {
        // Both branches apply the same test: true only when the activity is present, the
        // permission is not revoked by policy, and either the activity would show a rationale or
        // no earlier request is recorded. Example: never requested and no rationale gives true;
        // requested before and no rationale gives false.
        switch(this.mode){
            case 0:
                Activity hostActivity = (Activity) this.activityRef.get();
                boolean canRequest = false;
                if (hostActivity != null) {
                    Context hostContext = (Activity) this.activityRef.get();
                    boolean notRevoked = false;
                    // If the second read of the reference is cleared, the permission counts as not
                    // revoked.
                    if (hostContext == null) {
                        notRevoked = true;
                    } else {
                        int revokedState = hostContext.getPackageManager().isPermissionRevokedByPolicy(permission, hostContext.getPackageName()) ? -1 : 0;
                        notRevoked = revokedState == 0;
                    }

                    if (notRevoked) {
                        // Without a rationale, a permission that was asked for before counts as permanently denied.
                        if (!hostActivity.shouldShowRequestPermissionRationale(permission)) {
                            String requestedKey = StringBuilderUtil.concatTwoStrings("HasRequestedAndroidPermission::", permission);
                            if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(requestedKey, false)) {
                                return canRequest;
                            }
                        }

                        canRequest = true;
                    }
                }

                return canRequest;
            default:
                Activity activity = (Activity) this.activityRef.get();
                boolean result = false;
                if (activity != null) {
                    Context context = (Activity) this.activityRef.get();
                    boolean notRevoked = false;
                    if (context == null) {
                        notRevoked = true;
                    } else {
                        int revokedState = context.getPackageManager().isPermissionRevokedByPolicy(permission, context.getPackageName()) ? -1 : 0;
                        notRevoked = revokedState == 0;
                    }

                    if (notRevoked) {
                        if (!activity.shouldShowRequestPermissionRationale(permission)) {
                            String requestedKey = StringBuilderUtil.concatTwoStrings("HasRequestedAndroidPermission::", permission);
                            if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(requestedKey, false)) {
                                return result;
                            }
                        }

                        result = true;
                    }
                }

                return result;
        }

    }

    @Override
    public void requestPermissions(String[] permissions, GrantResultHandler grantResultHandler) {
        Activity activity = (Activity) this.activityRef.get();
        if (activity == null) {
            // With no activity, the same arguments are posted to the handler instead of being
            // dropped.
            this.handler.post(new TaskRunnable(this, 9, permissions, grantResultHandler));
        } else {
            // Request codes cycle through 1000..1099.
            int requestCode = this.nextRequestCode + 1000;
            // Example: nextRequestCode 99 gives code 1099 and wraps the counter to 0, so a code is
            // reused after 100 requests and overwrites any handler still pending under it.
            this.nextRequestCode = (this.nextRequestCode + 1) % 100;
            // The handler is stored before the activity is asked, so a result for this code finds
            // it in handlePermissionResult.
            this.pendingCallbacks.put(requestCode, grantResultHandler);
            activity.requestPermissions(permissions, requestCode);
            // Sets a static flag on NLPManager recording that a request was made.
            NLPManager.permissionRequested = true;
        }
    }

    /**
     * Clears what is kept for a request code after its result is handled. A result's callback is
     * removed before it runs, and nothing else is kept per code, so nothing is left to clear.
     */
    public void removeShowRequestPermissionKey(int requestCode) {
    }

    @Override
    public boolean hasPermission(String permission) {
        int result = ContextCompat.checkSelfPermission(this.context, permission);
        // Any result other than 0 (PERMISSION_GRANTED) counts as the permission not being held.
        return result == 0;
    }
}
