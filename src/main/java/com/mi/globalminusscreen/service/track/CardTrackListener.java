/*
 * Listens to page state and widget changes and hands tracking work to a thread pool or to each
 * card's track delegate. Every callback brackets its body with a MethodRecorder.i and .o pair
 * under one id. Most callbacks do nothing else. A removed widget is reported only when its view
 * carries both an ItemInfo tag and the deleted-card tag. Resume queues a pool task. Leave walks
 * every tracked card and its stack siblings.
 */
package com.mi.globalminusscreen.service.track;

import app.util5.AppLogger;
import app.util4.TaskExecutor;
import app.dependency.TaskRunnable2;

import android.view.View;

import card.TrackableCard;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.core.view.WidgetCardView;
import com.mi.globalminusscreen.homepage.stack.StackHostView;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import app.state2.StateListener;
import widget.WidgetChangeCallback;

public final class CardTrackListener implements StateListener, WidgetChangeCallback {
    @Override
    public final void onWidgetAdded(View view, ItemInfo itemInfo) {
        // The add and change callbacks only record entry and exit and do no tracking.
        MethodRecorder.i(13425);
        MethodRecorder.o(13425);
    }

    @Override
    public final void onWidgetChanged(List list) {
        MethodRecorder.i(13427);
        MethodRecorder.o(13427);
    }

    @Override
    public final void onWidgetRemoved(View view) {
        MethodRecorder.i(13426);
        // Both checks are needed: the cast below relies on the ItemInfo tag, and only views marked
        // with the deleted-card tag are reported, so other removals pass silently.
        if ((view.getTag() instanceof ItemInfo) && view.getTag(R.id.tag_key_track_bean_list_max_limit_card_deleted) != null) {
            ItemInfo itemInfo = (ItemInfo) view.getTag();
            AppLogger.debug("CommonTrackDelegate", "setCardDeleted : onWidgetRemoved = " + itemInfo.toString());
            // The report runs on a pool thread, so the removal callback returns without waiting
            // for it.
            TaskExecutor.executeOnPool(new WidgetTrackTask(itemInfo, 0));
        }
        MethodRecorder.o(13426);
    }

    @Override
    public final void onEnter() {
        MethodRecorder.i(13420);
        MethodRecorder.o(13420);
    }

    @Override
    public final void onPause() {
        MethodRecorder.i(13421);
        MethodRecorder.o(13421);
    }

    @Override
    public final void onStop() {
        MethodRecorder.i(13422);
        MethodRecorder.o(13422);
    }

    @Override
    public final void onResume() {
        MethodRecorder.i(13423);
        // Resume only queues this task, so the callback returns before the task runs.
        TaskExecutor.executeOnPool(new TaskRunnable2(25));
        MethodRecorder.o(13423);
    }

    @Override
    public final void onLeave() {
        MethodRecorder.i(13424);
        // A second recorder pair is nested inside the first and closed before it, so the ids close
        // in reverse order of opening.
        MethodRecorder.i(13192);
        // Every tracked card that is a WidgetCardView gets onLeave.
        for (TrackableCard card : (List<TrackableCard>) TrackReporter.getAllWidgetCards()) {
            if (card instanceof WidgetCardView) {
                WidgetCardView cardView = (WidgetCardView) card;
                cardView.getCardTrackDelegate().onLeave();
                // For a stack host, each WidgetCardView in its current order also gets
                // onLeave, not only the tracked card.
                if (cardView.getHostView() instanceof StackHostView) {
                    for (View child : ((StackHostView) cardView.getHostView()).getCurrentOrderAllCards()) {
                        if (child instanceof WidgetCardView) {
                            ((WidgetCardView) child).getCardTrackDelegate().onLeave();
                        }
                    }
                }
            }
        }
        MethodRecorder.o(13192);
        MethodRecorder.o(13424);
    }
}
