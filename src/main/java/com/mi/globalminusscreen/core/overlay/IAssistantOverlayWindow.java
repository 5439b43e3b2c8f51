/*
 * Declares what application code can do with an assistant overlay window. It can query the
 * window's state (destroyed, visible, showing, animating) and reach its context, window, view,
 * drag delegate and theme wrapper. It can also register actions and listeners, send messages or
 * call the overlay for a Bundle reply, and set flags, style and touchability.
 */
package com.mi.globalminusscreen.core.overlay;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;

import androidx.annotation.RequiresApi;

import com.mi.globalminusscreen.core.view.Action;

import u5.FromLanguageClickListener;

import app.widget.drag.OverlayDragDelegate;

/**
 * Define the interface for application to use the overlay window.
 */
@RequiresApi
public interface IAssistantOverlayWindow {


    /**
     * Receives the overlay's open and close events, plus hiding, which is kept apart from closing.
     */
    interface OverlayOpenListener {
        void onOverlayOpen();

        void onOverlayClose();

        /** The overlay was hidden without closing (the window's hide with flag 1). */
        void onOverlayHidden();
    }

    boolean isDestroyed();

    void dismissOverlay();

    Context getContext();

    Window getWindow();

    void addCallback(Action action);


    boolean isVisible();

    void removeListener(FromLanguageClickListener listener);

    void sendOverlayMessage(String message, Bundle param);

    /**
     * Takes the same message and Bundle as sendOverlayMessage but returns a Bundle reply.
     */
    Bundle callOverlay(String message, Bundle param);

    boolean isShowing();

    boolean isAnimating();

    View getView();

    void setWindowFlags(int flags);

    void setOverlayStyle(int style);

    OverlayDragDelegate getDelegate();

    void setTouchable(boolean canFocus);

    void setOverlayListener(FromLanguageClickListener listener);

    ExchangeClickListener getOverlayConfig();

    ContextThemeWrapper getContextWrapper();
}
