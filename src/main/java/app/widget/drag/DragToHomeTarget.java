/*
 * Forwards drag events that leave the overlay toward the home screen, through the host card's drag
 * sender. On exit, a drag whose source id is 1 only sends a drag end and reports tracking. Any
 * other drag resets the card's drag state, then either cancels and finishes at once when already
 * successful, or sends "drag_end_with_result" with a copy of the motion event. finishDrop reads
 * the "drop_result" id to decide whether the widget moved, records the movement, and then hands
 * the drag object to its drop handler.
 */
package app.widget.drag;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;

import app.stat.PickerStatHelper;
import app.util4.Logger2;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.entity.WidgetMovement;
import overlay2.CardState;
import overlay2.OverlayDragSender;

public final class DragToHomeTarget implements DropTarget {

    public final ContextThemeWrapper host;

    public DragToHomeTarget(CardState host) {
        // The cast requires the CardState passed in to also be a ContextThemeWrapper, or
        // construction throws ClassCastException; registering in dropTargets under getTargetId()
        // makes the instance findable by id 1.
        this.host = (ContextThemeWrapper) host;
        dropTargets.put(getTargetId(), this);
    }

    @Override
    public int getTargetId() {
        return 1;
    }


    @Override
    public void onDragExit(DragObject dragObject) {
        if (dragObject.source.getSourceId() == 1) {
            ((CardState) host).getDragSender().sendDragEnd(dragObject.motionEvent);
            TrackReporter.trackWidgetMoveByDragObject(dragObject);
        } else {
            ((CardState) host).setDragState(0);
            if (dragObject.success) {
                ((CardState) host).getDragSender().sendDragCancel(null);
                finishDrop(dragObject, null);
            } else {
                OverlayDragSender bridge = ((CardState) host).getDragSender();
                MotionEvent motionEvent = dragObject.motionEvent;
                androidx.core.util.Consumer<Bundle> callback = result -> finishDrop(dragObject, result);
                Logger2.info("f", "paDragToHomeEnd " + motionEvent.toString());
                Bundle bundle = new Bundle();
                // MotionEvent.obtain makes a separate copy, so the bundled event stays valid after
                // the original is recycled.
                bundle.putParcelable("drag_event", MotionEvent.obtain(motionEvent));
                // Without a pending result the drop is finished at once; otherwise the launcher's result finishes it.
                if (!bridge.dragInProgress.getAndSet(false)) {
                    callback.accept(null);
                    bridge.requestPrepare("drag_end_with_result", bundle, null);
                } else {
                    bridge.requestPrepare("drag_end_with_result", bundle, callback);
                }
            }
        }
    }

    @Override
    public void onDragTouchEvent(MotionEvent motionEvent) {
        ((CardState) host).getDragSender().sendDragPointer(motionEvent);
    }

    /**
     * @param dragObject drag object
     * @param bundle     result bundle
     */
    public static void finishDrop(DragObject dragObject, Bundle bundle) {
        // Without a drop handler, nothing is marked dropped, tracked or reported.
        if (dragObject.dropHandler == null) {
            return;
        }
        // Stays -1 when no result bundle arrived, which the check below treats as not dropped.
        int destWidgetId = -1;
        if (bundle != null) {
            destWidgetId = bundle.getInt("drop_result", -1);
        }

        ItemInfo itemInfo = dragObject.getItemInfo();
        // Dropped only for a positive id that differs from the dragged widget's own id: result 42
        // for widget 7 gives true, while 7 or -1 gives false.
        dragObject.dropped = 0 < destWidgetId && destWidgetId != itemInfo.getWidgetId();
        if (dragObject.dropped) {
            WidgetMovement move = new WidgetMovement();
            move.direction = 1;
            move.paWidgetId = itemInfo.getWidgetId();
            move.homeWidgetId = destWidgetId;
            itemInfo.movement = move;

            TrackReporter.trackWidgetEvent(2, dragObject.getItemInfo(), PickerStatHelper.getTrackParams(itemInfo));
        }
        // The handler runs whether or not the drop succeeded and reads the dropped flag set above.
        dragObject.dropHandler.onDragDrop(dragObject);
        TrackReporter.trackWidgetMoveByDragObject(dragObject);
    }
}
