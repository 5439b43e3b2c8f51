/*
 * Watches an MRAID web view and reports visibility, attach, detach and window-focus changes to a
 * VisibilityListener. It also tells the controller when the app pauses or resumes. The constructor
 * installs all hooks: it registers as a lifecycle observer, adds attach-state and global-layout
 * listeners, and sets a window-focus listener on the web view. Visibility is recomputed on every
 * layout pass and on resume, and pause forces it to invisible. Detach removes only the layout and
 * attach listeners; onDestroy removes those plus the focus listener and the observer.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.custom;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.CustomJavascriptCommand;
import com.zeus.gmc.sdk.mobileads.columbus.ad.mraid.MraidBridge;
import com.zeus.gmc.sdk.mobileads.columbus.internal.mraidcontrol.EnhancedMraidController;
import com.zeus.gmc.sdk.mobileads.columbus.internal.mraidcontrol.VisibilityListener;
import com.zeus.gmc.sdk.mobileads.columbus.internal.webview.FocusAwareWebView;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public class LifecycleAwareWebViewHelper implements DefaultLifecycleObserver {
    private static final String TAG = "LifecycleAwareWebViewHelper";

    private final MraidBridge.MraidWebView webView;
    private final LifecycleOwner lifecycleOwner;
    private final EnhancedMraidController bridgeHost;
    private final VisibilityListener listener;

    /**
     * Holds the last state reported to the listener; onVisible and onInvisible fire only when it
     * changes.
     */
    private boolean visible = false;
    /**
     * Holds the last value received from the web view's window-focus callback.
     */
    private boolean hasWindowFocus = false;

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            updateVisibility();
        }
    };

    private final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (listener != null) {
                listener.onAttached();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (listener != null) {
                listener.onDetached();
            }
            // Only these two hooks are dropped on detach; the focus listener and the lifecycle
            // observer stay until onDestroy.
            webView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            webView.removeOnAttachStateChangeListener(this);
        }
    };

    private void registerListeners() {
        webView.addOnAttachStateChangeListener(attachStateListener);
        webView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // Because visible starts false, this first check reports onVisible at once if the view is
        // already on screen.
        updateVisibility();
    }

    private void updateWindowFocus(boolean hasWindowFocus) {
        this.hasWindowFocus = hasWindowFocus;
        if (listener != null) {
            listener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    private void updateVisibility() {
        //noinspection WrongConstant
        boolean isVisible = webView.isShown()
                && webView.getVisibility() == View.VISIBLE
                && webView.getWindowVisibility() == View.VISIBLE;
        // Change-only reporting: repeated layout passes with an unchanged result send nothing.
        if (visible != isVisible) {
            visible = isVisible;
            if (isVisible) {
                if (listener != null) {
                    listener.onVisible();
                }
            } else {
                if (listener != null) {
                    listener.onInvisible();
                }
            }
        }
    }

    public LifecycleAwareWebViewHelper(@NonNull LifecycleOwner lifecycleOwner,
                                       @NonNull EnhancedMraidController bridgeHost,
                                       @NonNull VisibilityListener listener) {
        this.lifecycleOwner = lifecycleOwner;
        this.bridgeHost = bridgeHost;
        // The web view must be set before addObserver, because adding an observer to an owner that
        // is already resumed delivers the catch-up onResume immediately, which uses webView.
        this.webView = bridgeHost.getWebView();
        this.listener = listener;
        lifecycleOwner.getLifecycle().addObserver(this);
        registerListeners();
        webView.setExternalFocusListener(new FocusAwareWebView.WindowFocusListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                updateWindowFocus(hasFocus);
            }
        });
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        MLog.d(TAG, "Lifecycle: onDestroy");
        // Removes everything the constructor installed, including the focus listener and this
        // observer, which detach leaves in place.
        webView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        webView.removeOnAttachStateChangeListener(attachStateListener);
        webView.setExternalFocusListener(null);
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        MLog.d(TAG, "Lifecycle: onPause");
        // The view is marked invisible on pause without being checked, so a later onResume can
        // report onVisible again.
        if (visible) {
            visible = false;
            if (listener != null) {
                listener.onInvisible();
            }
        }
        // The pause command is sent whether or not visibility changed.
        bridgeHost.executeCommand(CustomJavascriptCommand.MI_ON_APP_PAUSED);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        MLog.d(TAG, "Lifecycle: onResume");
        // The view is recomputed from its actual state. If pause cleared visible and the view is
        // still shown, onVisible fires again before the resume command is sent.
        updateVisibility();
        bridgeHost.executeCommand(CustomJavascriptCommand.MI_ON_APP_RESUMED);
    }
}
