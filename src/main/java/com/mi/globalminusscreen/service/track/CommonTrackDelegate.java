/*
 * Listens to page lifecycle and widget changes to drive card tracking. Most callbacks only record
 * method entry and exit. onLeave forwards the leave event to each card's track delegate, and
 * onResume queues a task on the pool. onWidgetRemoved queues a WidgetTrackTask for the removed
 * widget's item.
 */
package com.mi.globalminusscreen.service.track;

import android.view.View;

import app.overlay2.LifecycleListener2;
import util.AppLog;
import app.util4.TaskExecutor;
import app.widget3.WidgetChangeListener;

import com.mi.globalminusscreen.core.view.WidgetCardView;
import com.mi.globalminusscreen.homepage.stack.StackHostView;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.card.WidgetCard;
import com.mi.globalminusscreen.R;

import java.util.List;

public final class CommonTrackDelegate implements LifecycleListener2, WidgetChangeListener
{
    @Override
    public final void onEnter()
    {
        MethodRecorder.i(13100);
        MethodRecorder.o(13100);
    }

    @Override
    public final void onLeave()
    {
        MethodRecorder.i(13104);
        MethodRecorder.i(12964);
        // 通知所有卡片（包括堆叠中的卡片）离开
        for (WidgetCard card : (List<WidgetCard>) TrackReporter.getAllWidgetCards()) {
            if (card instanceof WidgetCardView) {
                WidgetCardView cardView = (WidgetCardView) card;
                cardView.getCardTrackDelegate().onLeave();
                // A stack host holds several cards, so each card in its current order also
                // receives onLeave, besides the host card itself.
                if (cardView.getHostView() instanceof StackHostView) {
                    for (View stackCard : ((StackHostView) cardView.getHostView()).getCurrentOrderAllCards()) {
                        if (stackCard instanceof WidgetCardView) {
                            ((WidgetCardView) stackCard).getCardTrackDelegate().onLeave();
                        }
                    }
                }
            }
        }
        MethodRecorder.o(12964);
        MethodRecorder.o(13104);
    }

    @Override
    public final void onPause()
    {
        MethodRecorder.i(13101);
        MethodRecorder.o(13101);
    }

    @Override
    public final void onResume()
    {
        MethodRecorder.i(13103);
        // The work runs on the TaskExecutor pool rather than the calling thread, so onResume
        // returns without waiting for it.
        TaskExecutor.executeOnPool(new androidx.camera.camera2.internal.f_2(29));
        MethodRecorder.o(13103);
    }

    @Override
    public final void onStop()
    {
        MethodRecorder.i(13102);
        MethodRecorder.o(13102);
    }

    @Override
    public final void onWidgetAdded(View view, ItemInfo itemInfo)
    {
        MethodRecorder.i(13105);
        MethodRecorder.o(13105);
    }

    @Override
    public final void onWidgetChanged(List list)
    {
        MethodRecorder.i(13107);
        MethodRecorder.o(13107);
    }

    @Override
    public final void onWidgetRemoved(View view)
    {
        MethodRecorder.i(13106);
        // Only views whose main tag is an ItemInfo and that also carry a non-null R.id.on tag are
        // reported; any other removed view is ignored.
        if (view.getTag() instanceof ItemInfo && view.getTag(R.id.on) != null) {
            ItemInfo itemInfo = (ItemInfo) view.getTag();
            AppLog.d("CommonTrackDelegate", "setCardDeleted : onWidgetRemoved = " + itemInfo.toString());
            TaskExecutor.executeOnPool(new WidgetTrackTask(itemInfo, 0));
        }
        MethodRecorder.o(13106);
    }
}
