package com.mi.globalminusscreen.homepage.cell.view;

import android.content.Context;

import com.mi.globalminusscreen.homepage.cell.drag.OnDeleteListener;
import com.mi.globalminusscreen.service.operation.rcmd.RcmdCardController;

import app.assistant.TopCardDelegate;
import callback.CellCallback;
import widget.WidgetContainer;
import app.widget.drag.DragSource;
import app.widget.LifecycleCallbacks;
import overlay2.CardState;
import app.dispatch5.ScrollStateListener;
import app.widget.stack.StackListener;

import miuix.core.widget.NestedScrollView;

/**
 * Full contract for a cell container. It combines lifecycle, drag source, widget container, stack,
 * delete and cell callbacks, plus drag, scroll and overlay hooks.
 */
public interface CellHost extends LifecycleCallbacks, DragSource, WidgetContainer, StackListener, OnDeleteListener, CellCallback {
    Context getBaseContext();

    int getChildScrollY();

    RcmdCardController getRcmdCardController();

    TopCardDelegate getTopCardDelegate();

    ScrollStateListener getTouchEventHelper();

    void onDragCancel();

    void onDragEnd();

    void onRemoveComplete();

    void refreshCells();

    void onStartDrag();

    void smoothScrollYBy(int i10);

    void smoothScrollTo(int i10);

    void setOverlayWindow(CardState cardState);

    void setScrollChangeListener(NestedScrollView.OnScrollChangeListener onScrollChangeListener);

    void setScrollState(int i10);

    /**
     * Run on entry when no drag is in progress. No host keeps an entry animation state, so
     * nothing is reset.
     */
    default void initAnimationStatus() {
    }
}
