/*
 * Shows shortcut entries as a swipeable stack of two card pages and forwards lifecycle, night-mode
 * and tracking calls to those pages. The constructor fills a StackLoopView with two
 * ShortCutsCardLinesView cards. setData copies the incoming list into mDataList and gives each
 * page five entries. The stack's drop callback reports a slide. Calls about one page go to the
 * card currently shown, and calls about all pages go to every card in the stack's current order.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.homepage.stack.StackLoopView;
import app.widget.stack.CardDragListener;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util4.Logger2;
import app.util4.ThemeConfigHelper;

public class ShortCutsCardPagesView extends FrameLayout implements ShortcutsContentView {

    public static final String TAG = "ShortCutsCardPagesView";

    /**
     * Created once in the constructor and never replaced. Methods below cast its views to
     * ShortCutsCardLinesView, so they rely on the constructor adding only cards of that type.
     */
    private final StackLoopView mStackLoopView;
    /**
     * Holds the last list applied by setData. bindPageData slices it with subList, which returns
     * views backed by this list.
     */
    private final List<FunctionLaunch> mDataList = new CopyOnWriteArrayList<>();

    public ShortCutsCardPagesView(Context context) {
        super(context);
        mStackLoopView = new StackLoopView(getContext());
        addView(mStackLoopView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Keeps this container out of focus traversal and marks it unimportant for accessibility,
        // leaving both to its children.
        setFocusable(false);
        setFocusableInTouchMode(false);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        // After a card is dropped, the stack passes position, oldView and newView on to
        // onPageSelected, which does the tracking.
        mStackLoopView.setOnPageChangeCallback(new CardDragListener(){
            @Override
            public void onCardDropped(int position, View oldView, View newView) {
                ShortCutsCardPagesView.this.onPageSelected(position, oldView, newView);
            }
        });
        LinkedList<View> lines = new LinkedList<View>();
        // Builds two pages, passing the loop counter 0 or 1 as the first constructor argument.
        // bindPageData later uses each page's getPageIndex to choose its five entries.
        for (int i = 0; i < 2; i++) {
            ShortCutsCardLinesView cardView = new ShortCutsCardLinesView(getContext(), i, 1, false);
            // Width matches the parent and height wraps the card's content.
            cardView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            lines.add(cardView);
        }
        mStackLoopView.addCardViews(lines, true);
        // Taps on the container itself, outside the cards, are reported as a blank-area click.
        setOnClickListener(this::onBlankClick);
    }

    /**
     * Reports a widget click with element name shortcuts_blank_0 and page id "1". It takes the
     * bundle from getTrackBundle, so the data comes from the card currently shown.
     */
    public void onBlankClick(View view) {
        EventRecorder.recordViewClick(view, "lambda$new$1");
        String pageId = String.valueOf(1);
        TrackReporter.trackWidgetClickDetail(getTrackBundle(), "ShortCutsCardView", pageId, null, "4_4", "", "app_vault", "shortcuts_blank_0", "native", null);
    }

    /**
     * Reached only through the stack's drop callback. Sets the stack's needFocus flag, fires show
     * and element-show tracking on oldView, then reports a slide click with that card's bundle.
     * The cast fails if oldView is not a ShortCutsCardLinesView.
     */
    private void onPageSelected(int position, View oldView, View newView) {
        MethodRecorder.i(8893);
        mStackLoopView.needFocus = true;
        MethodRecorder.o(8893);
        ShortCutsCardLinesView cardView = ((ShortCutsCardLinesView)oldView);
        cardView.trackShortCutsShow();
        cardView.trackShortCutsElementsShow();
        String pageId = String.valueOf(1);
        TrackReporter.trackWidgetClickDetail(cardView.getTrackBundle(), "ShortCutsCardView", pageId, null, "4_4", "", "app_vault", "slide", "native", null);
    }

    @Override
    public void onLeave() {
        // Every page in the stack's current order gets onLeave, not only the page shown. onEnter
        // below does the same for entering.
        MethodRecorder.i(14462);
        Logger2.debug(TAG, "onLeave.");
        List<View> allViews = mStackLoopView.getCurrentOrderViews();
        for (View v : allViews) {
            ((ShortCutsCardLinesView) v).onLeave();
        }
        MethodRecorder.o(14462);
    }

    @Override
    public void onEnter() {
        MethodRecorder.i(14461);
        Logger2.debug(TAG, "onEnter.");
        List<View> allViews = mStackLoopView.getCurrentOrderViews();
        for (View v : allViews) {
            ((ShortCutsCardLinesView) v).onEnter();
        }
        MethodRecorder.o(14461);
    }

    @Override
    public void onNightModeChanged() {
        MethodRecorder.i(14463);
        if (getContext() != null) {
            // Each page, shown or hidden, refreshes itself for the new mode.
            List<View> allViews = mStackLoopView.getCurrentOrderViews();
            for (View v : allViews) {
                ((ShortCutsCardLinesView) v).onNightModeChanged();
            }
        }
        MethodRecorder.o(14463);
    }

    /**
     * Pages are rebound only when data is non-empty and either differs from mDataList or equals it
     * while ShortCutsHelper reports themeNew is not the current theme. Null data, empty data, or
     * the same list under the same theme keeps mDataList and only calls notifyDataSetChange on
     * each page. Example: the same seven items passed twice with an unchanged theme skip the copy
     * and rebind on the second call.
     */
    @Override
    public void setData(List<FunctionLaunch> data) {
        MethodRecorder.i(14464);
        int themeOld = ThemeConfigHelper.unusedCounter;
        MethodRecorder.i(469);
        String themeNew = ThemeConfigHelper.sessionId;
        MethodRecorder.o(469);
        if (data != null && !data.isEmpty()) {
            boolean themeUnchanged = false;
            // List equality compares elements in order, and the theme is only checked when the
            // lists are equal. A different list always leads to a rebind.
            if (data.equals(mDataList)) {
                ShortCutsHelper.getInstance();
                themeUnchanged = ShortCutsHelper.isCurrentTheme(themeNew);
            }
            if (!themeUnchanged) {
                // Clear then addAll, so mDataList mirrors the new list in order before any page is
                // rebound.
                mDataList.clear();
                mDataList.addAll(data);
                ShortCutsHelper.getInstance();
                MethodRecorder.i(14432);
                // Stores themeNew under the shortcuts_theme_uuid preference once the list has been
                // replaced.
                PrefHelpers.putString("shortcuts_theme_uuid", themeNew);
                MethodRecorder.o(14432);
                List<View> allViews = mStackLoopView.getCurrentOrderViews();
                // Every page is rebound from the new mDataList, not only the one shown.
                allViews.forEach(this::bindPageData);
                MethodRecorder.o(14464);
                return;
            }
        }
        if (Logger2.isDebugEnabled()) {
            ShortCutsHelper.getInstance();
            Logger2.debug(TAG, "theme not change = " + ShortCutsHelper.isCurrentTheme(themeNew) + ",return");
        }
        // Fallback path: pages keep their current slices and are only asked to refresh.
        List<View> allViews = mStackLoopView.getCurrentOrderViews();
        allViews.forEach((v) -> {
            EventRecorder.recordViewClick(v, "lambda$setData$2");
            if (v instanceof ShortCutsCardLinesView) {
                ((ShortCutsCardLinesView) v).notifyDataSetChange();
            }
        });
        MethodRecorder.o(14464);
    }

    /**
     * Gives a page the five entries starting at five times its page index. Math.min clamps both
     * ends to the list size. With seven items, index 0 gets subList(0, 5) and index 1 gets
     * subList(5, 7). With three items, index 1 gets subList(3, 3), an empty list.
     */
    private void bindPageData(View view) {
        EventRecorder.recordViewClick(view, "lambda$setData$3");
        ShortCutsCardLinesView cardView = (ShortCutsCardLinesView) view;
        int index = cardView.getPageIndex();
        cardView.setData(mDataList.subList(Math.min(mDataList.size(), 5 * index), Math.min(mDataList.size(), 5 * (index + 1))));
        // Each rebind also turns app-suggest off on the page.
        cardView.setIsAppSuggestOpen(false);
    }

    @Override
    public void trackShortCutsShow() {
        MethodRecorder.i(14465);
        // Only the card currently shown is reported, and nothing happens if it is not a
        // ShortCutsCardLinesView.
        View view = mStackLoopView.getCurrentShownCardView();
        if (view instanceof ShortCutsCardLinesView) {
            ((ShortCutsCardLinesView) view).trackShortCutsShow();
        }
        MethodRecorder.o(14465);
    }

    @Override
    public void trackShortCutsElementsShow() {
        MethodRecorder.i(14466);
        View view = mStackLoopView.getCurrentShownCardView();
        if (view instanceof ShortCutsCardLinesView) {
            ((ShortCutsCardLinesView) view).trackShortCutsElementsShow();
        }
        MethodRecorder.o(14466);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MethodRecorder.i(14460);
        // Asks the ancestors not to intercept this gesture before dispatching it, so a parent
        // scrolling container cannot take over swipes meant for the card stack.
        requestDisallowInterceptTouchEvent(true);
        boolean b = super.dispatchTouchEvent(ev);
        MethodRecorder.o(14460);
        return b;
    }

    @Override
    public Bundle getTrackBundle() {
        MethodRecorder.i(14467);
        // Falls back to a new empty Bundle when the shown view is null or not a
        // ShortCutsCardLinesView.
        View view = mStackLoopView.getCurrentShownCardView();
        if (view instanceof ShortCutsCardLinesView) {
            Bundle bundle = ((ShortCutsCardLinesView) view).getTrackBundle();
            MethodRecorder.o(14467);
            return bundle;
        }
        Bundle bundle = new Bundle();
        MethodRecorder.o(14467);
        return bundle;
    }

    /**
     * These lifecycle hooks have nothing to do here and replace the interface defaults with the
     * same empty bodies.
     */
    @Override
    public void onDestroy() {}

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    @Override
    public void onScrollEnd() {}

    @Override
    public void onScrollStart() {}

    @Override
    public void onStart() {}

    @Override
    public void onStop() {}
}
