/*
 * Reacts to lifecycle and widget-change callbacks to drive card tracking. onResume hands a
 * PickerSearchTaskRunnable to TaskExecutor. onLeave tells the track delegate of every widget card,
 * and of every card inside stack hosts, that the page is being left. onWidgetRemoved queues a
 * WidgetTrackTask for a removed card. The other callbacks only record method entry and exit.
 */
package com.mi.globalminusscreen.service.track;

import android.view.View;

import app.widget.card.WidgetCard;
import app.widget.LifecycleCallbacks;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import widget.WidgetChangeCallback;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.core.view.WidgetCardView;
import com.mi.globalminusscreen.homepage.stack.StackHostView;
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public final class WidgetTrackListener implements LifecycleCallbacks, WidgetChangeCallback {

    @Override
    public void onResume() {
        MethodRecorder.i(14204);
        TaskExecutor.execute(
                new PickerSearchTaskRunnable
                        (7));
        MethodRecorder.o(14204);
    }

    @Override
    public void onPause() {
        MethodRecorder.i(14202);
        MethodRecorder.o(14202);
    }

    @Override
    public void onEnter() {
        MethodRecorder.i(14201);
        MethodRecorder.o(14201);
    }

    @Override
    public void onStop() {
        MethodRecorder.i(14203);
        MethodRecorder.o(14203);
    }

    /**
     * Walks every widget card from TrackReporter and calls onLeave on each WidgetCardView's track
     * delegate. When a card's host is a StackHostView, it also calls onLeave on each
     * WidgetCardView in that stack's current order, so hidden stacked cards are covered too. Cards
     * that are not WidgetCardView are skipped.
     */
    @Override
    public void onLeave() {
        MethodRecorder.i(14205);
        int launchCount = TrackReporter.launchCount;
        List<WidgetCard> allWidgets;
        MethodRecorder.i(14047);
        allWidgets = TrackReporter.getAllWidgetCards();
        for (WidgetCard widgetCard : allWidgets) {
            if (widgetCard instanceof WidgetCardView) {
                WidgetCardView cardView = (WidgetCardView) widgetCard;
                cardView.getCardTrackDelegate().onLeave();
                if (cardView.getHostView() instanceof StackHostView) {
                    List<View> currentOrderAllCards =
                            ((StackHostView) cardView.getHostView()).getCurrentOrderAllCards();
                    for (View orderCard : currentOrderAllCards) {
                        if (orderCard instanceof WidgetCardView) {
                            WidgetCardView orderCardView = (WidgetCardView) orderCard;
                            orderCardView.getCardTrackDelegate().onLeave();
                        }
                    }
                }
            }
        }
        MethodRecorder.o(14047);
        MethodRecorder.o(14205);
    }

    @Override
    public void onWidgetAdded(View v, ItemInfo itemInfo) {
        MethodRecorder.i(14206);
        MethodRecorder.o(14206);
    }

    @Override
    public void onWidgetChanged(List changedCardList) {
        MethodRecorder.i(14208);
        MethodRecorder.o(14208);
    }

    /**
     * Acts only when the view's plain tag is an ItemInfo and it also carries a card track delegate
     * tag. The task then gets that ItemInfo with code 0 through TaskExecutor.
     */
    @Override
    public void onWidgetRemoved(View v) {
        MethodRecorder.i(14207);
        if (v.getTag() instanceof ItemInfo &&
                v.getTag(R.id.view_tag_card_track_delegate) != null) {
            ItemInfo itemInfo = (ItemInfo) v.getTag();
            Logger2.debug("CommonTrackDelegate", "setCardDeleted : onWidgetRemoved = " + itemInfo.toString());
            TaskExecutor.execute(new WidgetTrackTask(itemInfo, 0));
        }
        MethodRecorder.o(14207);
    }
}
