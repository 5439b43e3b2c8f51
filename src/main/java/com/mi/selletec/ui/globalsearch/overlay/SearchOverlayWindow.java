/*
 * Runs the global search page as a launcher overlay window with its own lifecycle, view-model
 * store and fragment host. setupContent builds the controller and hosts, and setUpContentView
 * inflates the search container. onAttach wraps that container in the animation helper, which
 * setSystemUiFlags drives on close and onTouchableGained drives on open. Activity launches and
 * permission requests are handed to DelegateActivity through its static fields, and key, back and
 * fling events go to the search controller or the launcher host.
 */
package com.mi.selletec.ui.globalsearch.overlay;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentController;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import app.bridge.ListenerAdapter;

import app.dialog.SearchPageAction;

import com.mi.globalminusscreen.utils.DebugLog;

import app.overlay2.LifecycleOverlayWindow;
import app.overlay2.SearchOverlayWindowHost;
import app.overlay2.ActivityResultListener;
import app.overlay2.OverlayActivityResultHandler;
import overlay.DelegateOverlayController;

import app.util4.Logger2;

import app.dispatch2.StringBuilderUtil;

import app.startup.StartupTracer;

import app.altefen.util.AlteFenUtils;

import com.bumptech.glide.MergedListener;
import com.mi.selletec.ui.globalsearch.SearchContainerView;
import com.mi.selletec.ui.globalsearch.utils.DelayConfig;
import com.mi.selletec.ui.globalsearch.utils.DialogHelper;
import com.mi.selletec.ui.globalsearch.utils.SearchUtils;
import com.mi.selletec.ui.globalsearch.view.animation.OS3AnimationStrategy;
import com.miui.launcher.overlay.server.pane.PaneState;

import miuix.animation.Folme;
import miuix.animation.FolmeEase;
import miuix.animation.FolmeStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;
import miuix.appcompat.app.m_2;

import org.greenrobot.eventbus.EventBus;

import app.permission2.PermissionResultListener;

public class SearchOverlayWindow extends LifecycleOverlayWindow
{
    public static final int DEFAULT_FLAGS = 0;
    @Keep
    public int blurRadius;
    public SearchContainerView searchContainer;
    public ListenerAdapter windowAnimator;
    /**
     * Copied from the pane controller in setupContent when one exists; in this class it is only
     * logged.
     */
    public float shiftRange;

    @Override
    public final void finish(boolean flag)
    {
        // true calls the parent's setSystemUiFlags(0) directly and skips this class's cleanup. false
        // runs it with mode 1, the animated exit.
        if (flag)
        {
            super.setSystemUiFlags(0);
            return;
        } else
        {
            setSystemUiFlags(1);
            return;
        }
    }

    @Override
    public final Context getContext()
    {
        return this;
    }

    @Override
    public final ViewModelStoreOwner getViewModelStore2()
    {
        return this;
    }

    @Override
    public final void setSystemUiFlags(int i)
    {
        StringBuilderUtil.logIntWithPrefix(i, "hideOverlay: ", "GlobalSearchOverlayWindow");
        super.setSystemUiFlags(i);
        // Resets the flag onTouchableGained sets to true.
        MergedListener.getOverlayState().overlayOpen = false;
        // windowAnimator is built in onAttach, and its target is cast to OS3AnimationStrategy, so
        // this needs onAttach to have run with a container present.
        OS3AnimationStrategy os3animationstrategy = (OS3AnimationStrategy)windowAnimator.target;
        Log.d("OS3AnimationStrategy", "onClosed:");
        // setTo jumps the strategy's blur radius to 0 at once, without animating.
        Folme.use(os3animationstrategy).setTo(new Object[] {
            "blurRadius", Integer.valueOf(0)
        });
        // Any zero-page popup or privacy dialog still showing is dismissed on every hide, whether
        // animated or not.
        DelegateOverlayController searchuicontroller = searchController;
        SearchContainerView searchcontainerview = searchuicontroller.searchContainer;
        if (searchcontainerview.zeroPageController != null && searchcontainerview.zeroPageController.isShowing())
        {
            searchcontainerview.zeroPageController.dismiss();
        }
        if (searchuicontroller.getPrivacyDialogHolder() != null)
        {
            m_2 dialog = searchuicontroller.getPrivacyDialogHolder().h;
            if (dialog != null)
            {
                dialog.dismiss();
            }
        }
        if (i == 1)
        {
            OS3AnimationStrategy os3animationstrategy1 = (OS3AnimationStrategy)windowAnimator.target;
            Log.d("OS3AnimationStrategy", "releaseTouchExitContinueAnimation:");
            // softInputShown is set before the spring starts. The container goes to scale 1 and alpha
            // 0, and blurController hears the end.
            os3animationstrategy1.setSoftInputShown(true);
            Folme.SimpleFolmeImpl simplefolmeimpl = Folme.use(os3animationstrategy1);
            Object aobj[] = new Object[3];
            aobj[0] = "blurRadius";
            aobj[1] = Integer.valueOf(0);
            aobj[2] = OS3AnimationStrategy.Companion.getAnimConfig();
            simplefolmeimpl.to(aobj);
            // Without a container, only the blur is animated.
            if (os3animationstrategy1.searchContainer != null)
            {
                FolmeStyle folmestyle = Folme.use(os3animationstrategy1.searchContainer).state();
                aobj = new Object[9];
                aobj[0] = ViewProperty.TRANSLATION_Y;
                aobj[1] = os3animationstrategy1.getBlurProgress();
                aobj[2] = ViewProperty.SCALE_X;
                aobj[3] = Integer.valueOf(1);
                aobj[4] = ViewProperty.SCALE_Y;
                aobj[5] = Integer.valueOf(1);
                aobj[6] = ViewProperty.ALPHA;
                aobj[7] = Integer.valueOf(0);
                // A spring with damping 0.95 and response 0.35; alpha alone uses the sin-out-fast
                // curve.
                aobj[8] = (new AnimConfig()).setEase(FolmeEase.spring(0.95F, 0.35F)).setSpecial(ViewProperty.ALPHA, OS3AnimationStrategy.Companion.getSinOutFast(), new float[0]).addListeners(os3animationstrategy1.getBlurController());
                folmestyle.to(aobj);
            }
            // Afterwards the strategy is told that the soft input is hidden.
            os3animationstrategy1.onSoftInputVisibilityChanged(false);
        }
    }

    @Override
    public final View setUpContentView(int i)
    {
        // Inflated without a parent and wrapped in a new FrameLayout, which becomes the window
        // content; the inner container is returned. onAttach builds the animator only if this
        // method has already set searchContainer.
        searchContainer = (SearchContainerView)LayoutInflater.from(this).inflate(i, null);
        ViewGroup viewgroup = new FrameLayout(this);
        viewgroup.addView(searchContainer);
        attachContent(viewgroup);
        // Nested scrolling is turned off here and again in onAttach.
        setSupportNestScroll(false);
        return searchContainer;
    }

    @Override
    public final void setupContent()
    {
        Log.d("LifecycleOverlayWindow", "Window --> onCreate");
        // Order: controller, view model store, lifecycle at CREATED, fragment host attached, then
        // fragments moved to state 1. onTouchableGained later moves them to 7.
        searchController = new DelegateOverlayController(this);
        viewModelStore = new ViewModelStore();
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        SearchOverlayWindowHost overlaywindowhost = new SearchOverlayWindowHost(this, this);
        fragmentController = FragmentController.createController(overlaywindowhost);
        fragmentController.attachHost(null);
        fragmentController.dispatchCreate();
        DelegateOverlayController configurableevent = searchController;
        Logger2.log("UiController", " onCreate");
        StartupTracer.recordColdStart(new SearchPageAction(configurableevent, 1), "activity_create", "");
        DialogHelper resourceholder = SearchUtils.helper;
        // Each object is unregistered first, so running setup again on the same objects does not
        // make EventBus reject a duplicate registration.
        EventBus.getDefault().unregister(resourceholder);
        EventBus.getDefault().register(resourceholder);
        EventBus.getDefault().unregister(configurableevent);
        EventBus.getDefault().register(configurableevent);
        // DelegateActivity.onCreate reads this shared reference.
        MergedListener.getOverlayState().overlayWindow = this;
        // Without a pane controller, shiftRange keeps its previous value.
        if (paneController != null)
        {
            shiftRange = paneController.shiftRange;
        }
        Log.d("GlobalSearchOverlayWindow", (new StringBuilder("onCreate: setContentView mShiftRange: ")).append(shiftRange).toString());
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyevent)
    {
        // 1 is ACTION_UP, so the controller sees each key once, on release, and the event still
        // goes on to normal dispatch.
        if (keyevent.getAction() == 1)
        {
            searchController.handleDeleteKey(keyevent.getKeyCode());
        }
        return super.dispatchKeyEvent(keyevent);
    }

    @Keep
    public int getBlurRadius()
    {
        return blurRadius;
    }

    @Override
    public final void onBackKey()
    {
        Log.d("LauncherOverlay.Window", "onBackPressed");
        searchController.handleBackPress();
    }

    @Override
    public final void onAttach(Bundle bundle)
    {
        super.onAttach(bundle);
        Window window1 = getWindow();
        // 0x1000000 asks for hardware acceleration, and 0x80000000 lets the window draw the system
        // bar backgrounds.
        window1.addFlags(0x1000000);
        window1.addFlags(0x80000000);
        window1.addFlags(0x20000000);
        setSupportNestScroll(false);
        if (searchContainer != null && getWindow() != null)
        {
            // ListenerAdapter kind 2 wraps the container and the window; its target is the
            // OS3AnimationStrategy used in setSystemUiFlags and onTouchableGained.
            windowAnimator = new ListenerAdapter(searchContainer, getWindow(), 2);
        }
    }

    @Override
    public final void onTouchableGained()
    {
        Log.d("GlobalSearchOverlayWindow", "onResume");
        View view = searchController.searchContainer;
        // Runs only when the container exists, is VISIBLE (0) and the pane is open.
        if (view != null && isCurrentState(PaneState.openState) && view.getVisibility() == 0)
        {
            OS3AnimationStrategy os3animationstrategy = (OS3AnimationStrategy)windowAnimator.target;
            Log.d("OS3AnimationStrategy", "onResume:");
            // Sets the strategy's blur radius at once to the DelayConfig.delayMillis value.
            Folme.useValue(new Object[] {
                os3animationstrategy
            }).setTo(new Object[] {
                "blurRadius", Integer.valueOf(DelayConfig.delayMillis)
            });
            MergedListener.getOverlayState().overlayOpen = true;
            try
            {
                // Flag 1 selects the system wallpaper's colors; the color hints are read only from
                // Android S onwards.
                WallpaperColors wallpapercolors = WallpaperManager.getInstance(this).getWallpaperColors(1);
                if (wallpapercolors != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                {
                    // hint 1 means the wallpaper supports dark text
                    boolean flag = (wallpapercolors.getColorHints() & 1) == 1;
                    Window window1 = window;
                    if (window1 != null)
                    {
                        // 0x4000000 is FLAG_TRANSLUCENT_STATUS. The status bar goes dark only when
                        // the wallpaper supports dark text and the status bar is translucent;
                        // otherwise it goes light.
                        boolean flag1 = (window1.getAttributes().flags & 0x4000000) != 0;
                        if (flag && flag1)
                        {
                            AlteFenUtils.INSTANCE.setStatusBarDarkMode(window1);
                        } else
                        {
                            AlteFenUtils.INSTANCE.setStatusBarLightMode(window1);
                        }
                    }
                }
            }
            catch (Exception exception)
            {
                // A failure while reading the wallpaper or setting the bar is only logged, and the
                // resume steps below still run.
                AlteFenUtils.logError("GlobalSearchOverlayWindow", (new StringBuilder("setStatusBarMode error, e=")).append(exception).toString());
            }
        }
        Log.d("LauncherOverlay.Window", "onResume");
        DebugLog.appendAndLog(new StringBuilder("MiuiHome onResume: "), "LifecycleOverlayWindow", visible);
        // The controller, lifecycle and fragments resume only when the window is visible.
        if (visible)
        {
            Log.d("LifecycleOverlayWindow", "Window --> onResume");
            searchController.onResume();
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            fragmentController.dispatchResume();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean flag)
    {
    }

    @Override
    public final void requestPermissions(String as[], int i, PermissionResultListener permissionresultcallback)
    {
        // Outside the open pane the request is dropped and no result is ever delivered.
        if (!isCurrentState(PaneState.openState))
        {
            return;
        } else
        {
            ListenerAdapter listeneradapter = new ListenerAdapter(this, 11);
            // Every shared DelegateActivity field is reset before the new request is written, so
            // nothing from an earlier launch carries over. The result is later looked up by
            // request code i among the controller's callbacks.
            DelegateActivity.launchCompleted = false;
            DelegateActivity.resultCallback = null;
            DelegateActivity.permissionCallback = null;
            DelegateActivity.pendingAction = null;
            DelegateActivity.pendingIntent = null;
            DelegateActivity.pendingPermissions = null;
            DelegateActivity.pendingPermissions = as;
            DelegateActivity.requestCode = i;
            DelegateActivity.pendingAction = "for_permission_result";
            DelegateActivity.permissionCallback = listeneradapter;
            // super.startActivity launches the delegate directly and bypasses this class's
            // startActivity override, which would wrap it a second time.
            super.startActivity(new Intent(this, DelegateActivity.class));
            return;
        }
    }

    @Keep
    public void setBlurRadius(int i)
    {
        StringBuilderUtil.logIntWithPrefix(i, "setBlurRadius: ", "GlobalSearchOverlayWindow");
        blurRadius = i;
    }

    @Override
    public final void startActivity(Intent intent)
    {
        if (!isCurrentState(PaneState.openState))
        {
            return;
        } else
        {
            // A plain start has no result for anyone; the callback only keeps DelegateActivity open
            // until the started activity returns (its onResume finishes it when none is set).
            ActivityResultListener multitypehandler = (requestCode, resultCode, data) -> { };
            DelegateActivity.launchCompleted = false;
            DelegateActivity.permissionCallback = null;
            DelegateActivity.pendingPermissions = null;
            DelegateActivity.pendingIntent = intent;
            // Uses a fixed request code, with that empty result callback; 0x8000 is
            // FLAG_ACTIVITY_CLEAR_TASK.
            DelegateActivity.requestCode = -73746;
            DelegateActivity.pendingAction = "for_activity_result";
            DelegateActivity.resultCallback = multitypehandler;
            intent = new Intent(this, DelegateActivity.class);
            intent.setFlags(0x8000);
            super.startActivity(intent);
            return;
        }
    }

    @Override
    public final void startActivityForResult(Intent intent, int i)
    {
        if (!isCurrentState(PaneState.openState))
        {
            return;
        }
        // Keeps the caller's request code; the result returns through OverlayActivityResultHandler. No
        // clear-task flag here.
        OverlayActivityResultHandler overlayresultforwarder = new OverlayActivityResultHandler(this);
        DelegateActivity.launchCompleted = false;
        DelegateActivity.permissionCallback = null;
        DelegateActivity.pendingPermissions = null;
        DelegateActivity.pendingIntent = intent;
        DelegateActivity.requestCode = i;
        DelegateActivity.pendingAction = "for_activity_result";
        DelegateActivity.resultCallback = overlayresultforwarder;
        // As in startActivity, calling super keeps the delegate launch from being wrapped again.
        super.startActivity(new Intent(this, DelegateActivity.class));
    }

    /**
     * Unlike the other launch methods, this one has no open-pane check and always returns true,
     * whatever the launch does. Both callbacks are null, so DelegateActivity finishes itself in
     * onResume after starting the target.
     */
    public final boolean startActivityIfNeeded(Intent intent, int i)
    {
        DelegateActivity.launchCompleted = false;
        DelegateActivity.permissionCallback = null;
        DelegateActivity.pendingPermissions = null;
        DelegateActivity.pendingIntent = intent;
        DelegateActivity.requestCode = -73746;
        DelegateActivity.pendingAction = "for_activity_if_need";
        DelegateActivity.resultCallback = null;
        intent = new Intent(this, DelegateActivity.class);
        intent.setFlags(0x8000);
        super.startActivity(intent);
        return true;
    }

    @Override
    public final boolean isSlidingEnabled()
    {
        // Always false, so the window never scrolls itself.
        Log.d("GlobalSearchOverlayWindow", "shouldWindowScroll");
        return false;
    }

    @Override
    public final void onPrepare()
    {
        // The pane has closed; the close itself (blur, zero page, dialog) ran in setSystemUiFlags.
        Log.d("GlobalSearchOverlayWindow", "onPrepare");
    }

    @Override
    public final void onFling(float progress)
    {
        // The pane has settled at 0 or 1: the launcher hears the end of the move. A
        // RemoteException is only printed.
        if (host != null)
        {
            try
            {
                host.onOverlayEnd(progress);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDrag(float progress)
    {
        // Each step's progress already reaches the launcher through setOverlayProgress.
        Log.d("GlobalSearchOverlayWindow", (new StringBuilder("onDrag progress:")).append(progress).toString());
    }

    @Override
    public final void updateScroll(float f, long l)
    {
        // Logs each scroll step after the parent has handled it.
        super.updateScroll(f, l);
        Log.d("GlobalSearchOverlayWindow", (new StringBuilder("updateScroll progress:")).append(f).toString());
    }

}
