/*
 * Hosts the assistant pane as a sliding overlay window: the constructor creates a wallpaper helper
 * and an ordered chain of call handlers, and onCreate sets up a transparent window and installs an
 * AssistContentView. Start, resume, pause and stop reach the content view only while isShowing is
 * true. onOverlayOpened and onOverlayClosed flip that flag, update VisibilityTracker and notify
 * openListeners. Scroll callbacks record where a drag began and turn progress into
 * ScrollStateManager states, while incoming calls pass through handlers in order and touches pass
 * through touchInterceptors first.
 */
package com.mi.globalminusscreen.core.overlay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import app.global.core.module.call.CommonCallHandler;
import app.global.core.overlay.listener.CallHandler;
import app.global.core.overlay.listener.OverlayStateListener;
import app.global.core.overlay.listener.TouchInterceptor;
import app.global.core.pane.controller.impl.ControllerCallHandler;
import app.global.core.pane.controller.impl.OverlayController;
import app.global.core.pane.controller.impl.OverlayControllerImpl;
import app.global.core.state.scroll.ScrollStateManager;
import app.global.core.state.visibility.VisibilityTracker;
import app.global.core.utils.CollectionUtils;
import app.global.core.utils.LeakUtils;
import com.mi.globalminusscreen.utils.LogUtils;
import app.global.core.utils.ScheduleUtils;
import app.layout.ScreenDimens;
import app.util4.TaskExecutor;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.core.view.AssistContentView;
import com.mi.globalminusscreen.utils.wallpaper.DesktopWallpaperManager;
import com.miui.launcher.overlay.server.pane.SlidingPaneWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AssistantOverlayWindow extends SlidingPaneWindow {
    /**
     * Read through getOverlayWindow; being weak, it does not keep a destroyed window alive.
     */
    public static WeakReference<AssistantOverlayWindow> overlayRef;

    /**
     * Stays -1 until the first onPause, so uptime minus -1 is large and onNewIntent's 100 ms check
     * fails until a real pause is recorded.
     */
    public long pauseTimeMillis = -1;

    public final List<OverlayOpenListener> openListeners = new ArrayList<>();

    public AssistContentView contentView;
    public OverlayController overlayController;

    /**
     * Returns null both when no reference was set and when the window has been garbage-collected,
     * so callers must null-check.
     */
    public static AssistantOverlayWindow getOverlayWindow() {
        AssistantOverlayWindow overlayWindow = overlayRef != null ? overlayRef.get() : null;
        LogUtils.i("AssistantOverlayWindow", "sOverlayRef: " + overlayRef + ", sOverlayRef.Window: " + overlayWindow);
        return overlayWindow;
    }

    public final DesktopWallpaperManager wallpaperManager;

    /**
     * getOverlayController runs inside the handlers setup, before overlayListener exists, so the
     * controller is first in openListeners and is also registered as a touch interceptor; the
     * controller's call handler is asked before CommonCallHandler.
     */
    public AssistantOverlayWindow(Context context) {
        super(context, R.style.PaOverlay, Gravity.START);
        wallpaperManager = new DesktopWallpaperManager(context);
        adaptHomeToWallpaper();

        handlers = new ArrayList<>();
        handlers.add(ControllerCallHandler.create(getOverlayController()));
        handlers.add(new CommonCallHandler());
        overlayListener = new OverlayStateListener(this);
        openListeners.add(overlayListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("AssistantOverlayWindow", "onCreate");
        // The window draws its own bar backgrounds, which are then made fully transparent, and the
        // keyboard never resizes the layout.
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(0x00000000);
        window.setNavigationBarColor(0x00000000);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        contentView = new AssistContentView(this, null);
        setContentView(contentView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("AssistantOverlayWindow", "onDestroy");
        LeakUtils.release(this, true);

        if (contentView != null) {
            contentView.onDestroy();
        }
        // Emptied so that open, close or call callbacks arriving after destroy reach no handler or
        // listener.
        handlers.clear();
        openListeners.clear();

        if (wallpaperManager != null) {
            wallpaperManager.onDestroy();
        }

        if (touchInterceptors != null) {
            touchInterceptors.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimeMillis is recorded even when hidden, because onNewIntent uses it to decide
        // whether to close.
        if (isShowing) {
            contentView.onPause();
        }
        pauseTimeMillis = SystemClock.uptimeMillis();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (isShowing) {
            contentView.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isShowing) {
            contentView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isShowing) {
            contentView.onStop();
        }
    }

    @Override
    public void onOverlayClosed() {
        super.onOverlayClosed();
        if (isShowing) {
            isScrolling = false;
            contentView.onLeave();

            VisibilityTracker.Holder.INSTANCE.onHidden();
            isShowing = false;

            // A failure here is only logged, so listeners are still told the overlay closed.
            try {
                WindowManagerGlobal.getInstance().closeAllExceptView(window.getAttributes().token, rootView,
                        "AssistantOverlayWindow", "closeAllExceptView");
            } catch (Exception e) {
                Log.e("AssistantOverlayWindow", "closeAllExceptView", e);
            }

            for (OverlayOpenListener listener : openListeners) {
                listener.onClosed();
            }
        }
    }

    @Override
    public void onOverlayOpened() {
        super.onOverlayOpened();
        if (!isShowing) {
            isScrolling = false;
            isShowing = true;

            VisibilityTracker tracker = VisibilityTracker.Holder.INSTANCE;
            tracker.visible.set(true);
            ((VisibilityTracker.VisibilityHandler) tracker.handler).notifyVisible();
            contentView.onEnter();

            for (OverlayOpenListener listener : openListeners) {
                listener.onOpened();
            }
        }
    }

    @Override
    public void onLayoutParamsChanged(WindowManager.LayoutParams layoutParams, boolean visible) {
        if (visible) {
            ScheduleUtils.schedule(2, 3000);
            ScheduleUtils.scheduleForView(contentView, 3000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtils.i("AssistantOverlayWindow", "onDetachedFromWindow");
        LeakUtils.release(this, true);
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        // The diff must be taken before currentConfig is updated; after setTo it would compare the
        // config with itself and never show a density change.
        int res = newConfig.diff(currentConfig);
        super.onConfigChanged(newConfig);
        // A density change discards the whole content view and builds a new one, because the old
        // one was laid out for the previous density.
        if ((res & ActivityInfo.CONFIG_DENSITY) != 0) {
            contentView.onDestroy();
            contentView = new AssistContentView(this, null);
            setContentView(contentView);
        }
        currentConfig.setTo(newConfig);
        // Screen dimensions are recomputed on a background executor rather than on the
        // configuration callback's thread.
        TaskExecutor.execute(() -> {
            ScreenDimens.initialize(this);
        });
    }

    @Override
    public void onNewIntent(Intent intent) {

        if (isResumed) {
            closeOverlay(1);
            return;
        }

        // Only handled shortly after pausing, unless the intent asks for it explicitly
        boolean debounceFlag = intent.getBooleanExtra("filter_flag", false);
        // Example: paused at uptime 5000, intent at 5080 gives 80 ≤ 100 and closes; at 5200 it is
        // ignored unless filter_flag is set. Bit 0 of panelFlags picks close mode 1 or 0.
        if (SystemClock.uptimeMillis() - pauseTimeMillis <= 100 || debounceFlag) {
            closeOverlay((panelFlags & 1) == 1 ? 1 : 0);
        }
    }

    @Override
    public void onScroll(float progress) {
        super.onScroll(progress);
        // Progress 1 maps to offset 0 and progress 0 to the full width; with width 1000 and
        // progress 0.25 the offset is 750.
        int offset = (int) ((1 - progress) * contentView.getMeasuredWidth());
        ScrollStateManager manager = ScrollStateManager.getInstance();
        int startOffset = scrollStartOffset;
        // Without init the state is left unchanged, and offsets outside [minOffset, maxOffset] are
        // ignored too.
        if (!manager.initialized) {
            LogUtils.e("ScrollStateManager", "Manager must be init before using");
        } else if (offset >= manager.minOffset && offset <= manager.maxOffset) {
            int previousState = manager.state;
            // 0 at either edge, otherwise the direction depends on where the scroll started
            if (offset != manager.minOffset && offset != manager.maxOffset) {
                if (startOffset == manager.maxOffset) {
                    manager.state = 1;
                } else if (startOffset == manager.minOffset) {
                    manager.state = 2;
                }
            } else {
                manager.state = 0;
            }
            // Listeners hear only real transitions, not every scroll frame.
            if (previousState != manager.state) {
                List<ScrollStateManager.Listener> listeners = manager.listeners;
                if (listeners != null) {
                    for (ScrollStateManager.Listener listener : listeners) {
                        listener.onScrollStateChanged(manager.state);
                    }
                }
            }
        }
    }

    /**
     * Offset the current drag began from; onScroll compares it with the manager's bounds.
     */
    public int scrollStartOffset;
    /**
     * True only when the drag began with the overlay showing.
     */
    public boolean resumeAfterScroll;

    @Override
    public void endScroll(long duration) {
        super.endScroll(duration);
        LogUtils.i("AssistantOverlayWindow", "endScroll");
        // onReEnter runs only if the overlay was showing both when the drag started and when it
        // ended, i.e. the drag did not close it.
        resumeAfterScroll = resumeAfterScroll && isShowing;
        if (resumeAfterScroll) {
            contentView.onReEnter();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeOverlay(1);
    }

    @Override
    public void startScroll(long duration) {
        super.startScroll(duration);
        LogUtils.i("AssistantOverlayWindow", "startScroll");
        if (isShowing) {
            scrollStartOffset = 0;
        } else {
            scrollStartOffset = contentView.getMeasuredWidth();
        }
        resumeAfterScroll = isShowing;
    }

    public boolean isScrolling;

    public final OverlayStateListener overlayListener;

    public boolean isShowing;

    @Override
    public void onScrollEnd(float progress) {
        super.onScrollEnd(progress);
        LogUtils.i("AssistantOverlayWindow", "onScrollEnd");
        isScrolling = false;
    }

    @Override
    public void onScrollStart(float progress) {
        super.onScrollStart(progress);
        LogUtils.i("AssistantOverlayWindow", "onScrollStart");
        // Set here and cleared by onScrollEnd and by each open or close transition.
        if (!isScrolling) {
            isScrolling = true;
        }
    }

    /**
     * Called by the constructor and by WallpaperObserver whenever the darken-wallpaper setting
     * changes.
     */
    public void adaptHomeToWallpaper() {
        if (wallpaperManager != null) {
            wallpaperManager.adaptHomeToWallpaperAsync(null);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // No action check, so the broadcast goes out for both key down and key up; limiting it to
        // this package keeps other apps from receiving it.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent("com.mi.globalminusscreen.action.BACK");
            intent.putExtra("reason", "back");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Interceptors are asked in insertion order; the first one returning true consumes the
        // event, and otherwise normal window dispatch runs.
        if (CollectionUtils.isNotEmpty(touchInterceptors)) {
            for (TouchInterceptor interceptor : touchInterceptors) {
                if (interceptor.onIntercept(ev)) {
                    return true;
                }
            }
        }
        return window.superDispatchTouchEvent(ev);
    }

    public List<TouchInterceptor> touchInterceptors;

    /**
     * The list is created lazily and an interceptor already present is not added again.
     */
    public void addTouchInterceptor(TouchInterceptor interceptor) {
        if (touchInterceptors == null) {
            touchInterceptors = new ArrayList<>();
        }
        if (!touchInterceptors.contains(interceptor)) {
            touchInterceptors.add(interceptor);
        }
    }

    public boolean isResumed;

    /**
     * Lazily creates the controller once and registers it as both an open listener and a touch
     * interceptor; later calls just return it.
     */
    public OverlayController getOverlayController() {
        if (overlayController == null) {
            overlayController = new OverlayControllerImpl(this);
            openListeners.add(overlayController);
            addTouchInterceptor(overlayController);
        }
        return overlayController;
    }

    public interface OverlayOpenListener {

        void onClosed();

        void onOpened();

    }

    public final List<CallHandler> handlers;

    @Override
    public Bundle onCall(String action, String data, Bundle args) {
        // The first handler returning a non-null Bundle wins; null means no handler took the call.
        for (CallHandler handler : handlers) {
            Bundle result = handler.onCall(action, data, args);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public void onInvoke(String action, String data, Bundle args) {
        // Stops at the first handler that reports it handled the invocation.
        for (CallHandler handler : handlers) {
            if (handler.onInvoke(action, data, args)) {
                break;
            }
        }
    }

    public void sendRemote(String method, String data, Bundle params) {
        // A RemoteException is printed and swallowed, so a failed send looks to the caller like a
        // successful one.
        try {
            remoteCallback.invoke(method, data, params);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public Bundle callRemote(String method, String data, Bundle params) {
        try {
            return remoteCallback.call(method, data, params);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }
}
