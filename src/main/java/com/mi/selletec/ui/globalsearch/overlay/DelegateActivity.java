/*
 * A short-lived activity that the overlay window starts so it can launch activities and request
 * permissions, which need an activity. The window fills the static fields with an action, an
 * intent or permission list, a request code and a callback, and then starts this class. onCreate
 * carries out the action, and the result handlers finish the activity and pass results back.
 * Because the state is static, a new request overwrites the fields of any earlier one, and
 * onDestroy clears them only after onCreate has run an action.
 */
package com.mi.selletec.ui.globalsearch.overlay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import app.bridge.ListenerAdapter;

import app.finder.core.AdProvider;

import selletec.core.SelleTec;
import selletec.core.SharedState;

import app.overlay2.ActivityResultListener;
import app.overlay2.HideOverlayEvent;

import app.util4.Logger2;

import com.bumptech.glide.MergedListener;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.CMPLib;

import columbus.ColumbusMediation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.permission2.PermissionResultListener;

public class DelegateActivity extends Activity
{
    public static ActivityResultListener resultCallback;
    public static ListenerAdapter permissionCallback;
    public static String pendingAction;
    public static Intent pendingIntent;
    public static int requestCode;
    public static String pendingPermissions[];
    public static Handler handler;
    /**
     * Set at the end of onCreate whenever an action was present, even after a caught failure. The
     * window resets it to false before each launch, and onDestroy clears the shared fields only
     * when it is true.
     */
    public static boolean launchCompleted;
    /**
     * Raised on every create, lowered only in a completed onDestroy and never below zero, and
     * reset to zero by HideOverlayEvent.
     */
    public static int instanceCount = 0;
    /**
     * Consumed by the next for_activity_if_need launch and cleared there.
     */
    public static boolean pendingCmpInit = false;

    @Override
    public final void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Finishes before forwarding, so the callback runs while this activity is already closing.
        finish();
        if (resultCallback != null)
        {
            resultCallback.onActivityResult(i, j, intent);
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        instanceCount = instanceCount + 1;
        if (MergedListener.getOverlayState().overlayWindow != null)
        {
            SearchOverlayWindow searchoverlaywindow = (SearchOverlayWindow)MergedListener.getOverlayState().overlayWindow;
            getTaskId();
        }
        // Registered before the early return, so the unregister in onDestroy, which always runs,
        // has a match. HideOverlayEvent can then close this activity.
        EventBus.getDefault().register(this);
        // With no pending action nothing is launched and launchCompleted keeps its value, so
        // onDestroy will not clear the shared fields.
        if (pendingAction == null)
        {
            return;
        }
        try
        {
            if ("for_activity_result".equals(pendingAction))
            {
                if (pendingIntent != null)
                {
                    // Tags the intent with its path before starting it for a result under the
                    // shared request code.
                    pendingIntent.putExtra("path", "DelegateActivity");
                    startActivityForResult(pendingIntent, requestCode);
                }
            } else
            if ("for_activity_if_need".equals(pendingAction))
            {
                startActivityIfNeeded(pendingIntent, requestCode);
                if (pendingCmpInit)
                {
                    boolean flag = SelleTec.initialized;
                    AdProvider adprovider = SharedState.state.findMediationComponent();
                    if (adprovider instanceof ColumbusMediation)
                    {
                        Logger2.log("MediationComponent", "CMP init");
                        CMPLib.initCMPWithoutDialog(this);
                    }
                    // Cleared whatever the mediation provider is, so the CMP setup is tried at
                    // most once each time the flag is set.
                    pendingCmpInit = false;
                }
            } else
            if ("for_permission_result".equals(pendingAction) && pendingPermissions != null)
            {
                String as[] = pendingPermissions;
                int i = as.length;
                boolean flag1 = false;
                // flag1 becomes true as soon as any permission fails the rationale check and stays
                // true. Only then is the system asked.
                for (int j = 0; j < i; j++)
                {
                    String s = as[j];
                    if (flag1 || !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, s))
                    {
                        flag1 = true;
                    } else
                    {
                        flag1 = false;
                    }
                }

                Log.d("DelegateActivity", (new StringBuilder("canRequestPermission: ")).append(flag1).toString());
                if (flag1)
                {
                    requestPermissions(pendingPermissions, requestCode);
                } else
                {
                    // When no system request is made, the callback is called at once with a
                    // zero-filled result array of the same length and true as its last argument,
                    // and then the activity finishes.
                    if (permissionCallback != null)
                    {
                        int k = requestCode;
                        String as1[] = pendingPermissions;
                        int ai[] = new int[as1.length];
                        // permissionCallback's target is the SearchOverlayWindow set in
                        // requestPermissions. Removing the callback by request code means each one
                        // fires at most once.
                        PermissionResultListener permissionresultcallback = ((SearchOverlayWindow)permissionCallback.target).searchController.getCallbacks().remove(Integer.valueOf(k));
                        if (permissionresultcallback != null)
                        {
                            permissionresultcallback.onPermissionResult(as1, ai, true);
                        }
                    }
                    finish();
                }
            }
        }
        catch (Exception exception)
        {
            // Any launch failure is logged and the activity finishes; launchCompleted is still set
            // afterwards, so onDestroy cleans up.
            exception.printStackTrace();
            Log.e("FATAL", exception.getMessage());
            finish();
        }
        launchCompleted = true;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        Log.d("TJTJ", "DelegateActivity onDestroy");
        EventBus.getDefault().unregister(this);
        if (!launchCompleted)
        {
            return;
        }
        resultCallback = null;
        permissionCallback = null;
        pendingAction = null;
        pendingIntent = null;
        pendingPermissions = null;
        if (instanceCount > 0)
        {
            instanceCount = instanceCount - 1;
        }
        // Drops the delayed MergedRunnable posted from onResume so it cannot run after this
        // activity is gone.
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideOverlayEvent hideoverlayevent)
    {
        finish();
        // Delivered on the main thread. The count is reset to zero here rather than decremented.
        instanceCount = 0;
    }

    @Override
    public final void onRequestPermissionsResult(int i, String as[], int ai[])
    {
        super.onRequestPermissionsResult(i, as, ai);
        finish();
        if (permissionCallback != null)
        {
            // Forwards with false as the last argument, while the no-request path in onCreate
            // passes true.
            PermissionResultListener permissionresultcallback = ((SearchOverlayWindow)permissionCallback.target).searchController.getCallbacks().remove(Integer.valueOf(i));
            if (permissionresultcallback != null)
            {
                permissionresultcallback.onPermissionResult(as, ai, false);
            }
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // With no callback to wait for, as after startActivityIfNeeded or once onDestroy has
        // cleared the fields, the activity closes itself.
        if (resultCallback == null && permissionCallback == null)
        {
            finish();
            return;
        }
        // The first resume only creates the handler; later resumes post MergedRunnable kind 22 after 100 ms.
        if (handler == null)
        {
            handler = new Handler();
            return;
        } else
        {
            handler.postDelayed(new io.objectbox.query.MergedRunnable(this, 22), 100L);
            return;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        // 0 is ACTION_DOWN, so a touch down that no view consumes closes the activity.
        if (motionevent.getAction() == 0)
        {
            finish();
            return true;
        } else
        {
            return super.onTouchEvent(motionevent);
        }
    }

}
