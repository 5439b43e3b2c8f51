/*
 * Runs one drag of a card across the overlay window, from startDrag, through the move events that
 * onInterceptTouchEvent forwards to onDragMove, to animateDragEnd or endDragInternal.
 * currentDragObject is the shared state: startDragInternal sets it, clearDragState nulls it, and
 * the touch paths return early while it is null. onDragMove moves the shadow in dragLayer by the
 * raw-coordinate change since lastRawX/lastRawY. It then either hands the drag to the home screen
 * through the host's drag sender or switches the target among the ids registered in
 * DropTarget.dropTargets. The overlay open, close and hidden callbacks clear the target-switch
 * flag or hide the widget menu.
 */
package app.widget.drag;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.anim.AnimatedWidgetCard;
import app.animation.MultiStateTransitionListener;
import app.search2.DispatchRunnable;
import app.settings.SystemSettingsManager;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.WidgetCompat;
import app.widget.RecorderUtils;
import app.widget.card.WidgetCard;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.core.view.BaseWidgetCardView;
import com.mi.globalminusscreen.homepage.cell.drag.OnDeleteListener;
import com.mi.globalminusscreen.homepage.cell.view.DeviceInfoImageListener;
import com.mi.globalminusscreen.homepage.cell.view.DragLayer;
import com.mi.globalminusscreen.homepage.cell.view.WidgetMenu;
import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.picker.feature.anim.PickerTransitionListener;
import com.mi.globalminusscreen.service.operation.rcmd.CardAddCallback;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Arrays;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;

import overlay2.CardState;
import overlay2.OverlayDragSender;

import widget.WidgetContainer;

public final class DragController implements OverlayDragDelegate {
    /**
     * Value returned by dragLayer.moveShadowBy on the latest move; animateDragEnd uses it as the
     * starting speed of the shadow's end animation. It is -1 until the first move.
     */
    public float flingSpeed;
    /**
     * Id of the extra pointer recorded on a pointer-down; -1 means none. While that pointer sits
     * at index 1, moves go to the target instead of moving the shadow.
     */
    public int activePointerId;
    /**
     * Raw screen coordinates of the previous event. onDragMove subtracts them from the new event
     * to get the shadow's step, then stores the new values.
     */
    public float lastRawX;
    public float lastRawY;
    public DragListener dragListener;
    public DragObject currentDragObject;
    public final DragLayer dragLayer;
    /**
     * Set once the host was told a drag-to-home started. While set, the next move requests a
     * prepare from the host, and endDragInternal reports the drag as unsuccessful.
     */
    public boolean dragToHomeStarted;
    public WidgetMenu widgetMenu;
    /**
     * True while the drag is being handed to another target after sendDragPrepare(true).
     * onDragMove ignores every move until an overlay open, an overlay hide or clearDragState
     * resets it.
     */
    public boolean switchingTarget;
    /**
     * Time of the last layout-lock toast, so that the toast appears at most once every 5000 ms.
     */
    public long lastLockWarningTime;
    /** The pick-up step of a drag, as WidgetMenuEditItem hands it to the app widget bind check. */
    public static final int PICK_UP = 0;
    /**
     * Width in pixels of the strip at the right screen edge that arms drag-to-home. It is static,
     * so the last controller built sets it for all.
     */
    public static int edgeThreshold;
    public final ContextThemeWrapper context;
    /**
     * Copied into each DragObject by startDrag.
     */
    public WidgetContainer dragInfo;
    /**
     * Start of the current hold at the right edge; 0 means no timing is running.
     */
    public long touchEdgeTimeMillis;
    public OnDeleteListener deleteListener;
    public int dragCount;

    /**
     * The host must also be a ContextThemeWrapper, because it is stored as context and later cast
     * back to CardState. The drag layer fills its parent (-1 is MATCH_PARENT).
     */
    public DragController(CardState overlayHost) {
        this.activePointerId = -1;
        this.flingSpeed = -1.0f;
        this.context = (ContextThemeWrapper) overlayHost;
        this.dragLayer = new DragLayer(overlayHost.getContext());
        this.dragLayer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // The home target goes under id 1 in the static map, so any later controller replaces it.
        // onDragMove reads id 1 without a null check, and relies on this registration having
        // happened whenever supportsDragToHome is true.
        if (overlayHost.supportsDragToHome()) {
            DropTarget.dropTargets.put(1, new DragToHomeTarget(overlayHost));
        }
        edgeThreshold = app.kotlin.reflect.MergedUtils.dpToPx(40.0f, overlayHost.getContext());
    }

    /**
     * Leaves the current target and enters the one registered under i. If no target has id i,
     * dragObject.target becomes null and the source is not told. Otherwise the source's
     * onDropCompleted receives the previous target's id. dragObject.target must be non-null on
     * entry.
     */
    public static void changeDropTarget(int i, DragObject dragObject) {
        MethodRecorder.i(17937);
        int targetId = dragObject.target.getTargetId();
        dragObject.target.onDragLeave(dragObject);
        dragObject.target = DropTarget.dropTargets.get(i);
        if (dragObject.target != null) {
            dragObject.target.onDragEnter(dragObject);
            dragObject.source.onDropCompleted(targetId, dragObject);
        }
        MethodRecorder.o(17937);
    }

    /**
     * Ends any pending hand-over so that moves are processed again, and hides the widget menu.
     */
    @Override
    public final void onOverlayOpen() {
        MethodRecorder.i(17952);
        this.switchingTarget = false;
        if (this.widgetMenu != null) {
            this.widgetMenu.hide();
        }
        MethodRecorder.o(17952);
    }

    /**
     * Only hides the widget menu; the switch flag is left as it is.
     */
    @Override
    public final void onOverlayClose() {
        MethodRecorder.i(17951);
        if (this.widgetMenu != null) {
            this.widgetMenu.hide();
        }
        MethodRecorder.o(17951);
    }

    /**
     * Clears only the switch flag, so a drag that was waiting on a target hand-over resumes.
     */
    @Override
    public final void onOverlayHidden() {
        MethodRecorder.i(17950);
        this.switchingTarget = false;
        MethodRecorder.o(17950);
    }

    /**
     * Resets everything one drag leaves behind, so that the next startDrag begins fresh.
     * touchEdgeTimeMillis and activePointerId are kept.
     */
    public final void clearDragState() {
        MethodRecorder.i(17949);
        Logger2.debug("DragController", "clearDragState");
        DragLayer dragLayer2 = this.dragLayer;
        MethodRecorder.i(17559);
        // Detaches the layer and puts the shadow back to no image, no translation and scale 1. The
        // next drag's shadow then starts from an untransformed view.
        if (dragLayer2.getParent() instanceof ViewGroup) {
            ((ViewGroup) dragLayer2.getParent()).removeView(dragLayer2);
        }
        AppCompatImageView shadowView = dragLayer2.shadowView;
        shadowView.setImageBitmap(null);
        shadowView.setTranslationX(0.0f);
        shadowView.setTranslationY(0.0f);
        shadowView.setScaleX(1.0f);
        shadowView.setScaleY(1.0f);
        MethodRecorder.o(17559);
        this.lastRawX = 0.0f;
        this.lastRawY = 0.0f;
        this.currentDragObject = null;
        this.dragToHomeStarted = false;
        this.switchingTarget = false;
        MethodRecorder.o(17949);
    }

    // Starts timing on the first call and reports true once 600 ms have passed since then.
    public final boolean checkTouchEdgeTimeout() {
        MethodRecorder.i(17940);
        long currentTimeMillis = System.currentTimeMillis();
        // For example, a first call at t=1000 stores 1000, a call at 1400 returns false, and a
        // call at 1600 clears the timer and returns true. onDragMove only calls this while the
        // touch is inside the edge strip, and leaving the strip does not clear the start time. A
        // later return to the edge can therefore fire at once.
        if (this.touchEdgeTimeMillis == 0) {
            this.touchEdgeTimeMillis = currentTimeMillis;
        } else if (currentTimeMillis - this.touchEdgeTimeMillis >= 600) {
            this.touchEdgeTimeMillis = 0;
            MethodRecorder.o(17940);
            return true;
        }
        MethodRecorder.o(17940);
        return false;
    }

    /**
     * Handles one move. It updates the shadow and widget menu, decides between handing the drag to
     * home and retargeting, then lets the source and target react. The drag-to-home branch can end
     * the drag, and then the final callbacks are skipped.
     */
    public final void onDragMove(MotionEvent motionEvent) {
        MethodRecorder.i(17935);
        if (this.currentDragObject == null) {
            Logger2.info("DragController", "mCurrentDraggedObject is null");
            MethodRecorder.o(17935);
            return;
        }
        // Moves are dropped while a target switch is pending, while the overlay scrolls, and on
        // native Android UI. In each of these cases the shadow stays still.
        if (this.switchingTarget) {
            Logger2.info("DragController", "switching DropTarget");
            MethodRecorder.o(17935);
        } else if (((CardState) this.context).isScrolling()) {
            Logger2.info("DragController", "Overlay is scrolling");
            MethodRecorder.o(17935);
        } else if (DeviceUtils2.isNativeAndroidUi()) {
            MethodRecorder.o(17935);
        } else {
            this.currentDragObject.motionEvent = motionEvent;
            // The event is already stored on the drag object. The listener can then swallow the
            // move by returning true, but it is not asked when the source id is 2.
            if (!(this.currentDragObject.source.getSourceId() == 2 || this.dragListener == null || !this.dragListener.onInterceptDrag(this.currentDragObject))) {
                Logger2.debug("DragController", "drag return");
                MethodRecorder.o(17935);
                return;
            }
            // For example, lastRawX 100 and an event at 130 move the shadow 30 px right. The
            // stored values are updated afterwards, so each step is relative to the previous
            // event.
            float rawX = motionEvent.getRawX() - this.lastRawX;
            float rawY = motionEvent.getRawY() - this.lastRawY;
            this.flingSpeed = this.dragLayer.moveShadowBy(rawX, rawY);
            this.lastRawX = motionEvent.getRawX();
            this.lastRawY = motionEvent.getRawY();
            if (this.widgetMenu != null) {
                // Adds the absolute steps to the menu's counters. Once the straight-line total
                // passes contentOffset, the menu hides and the counters restart. For example,
                // totals of 30 and 40 give 50, which hides a menu whose offset is 48.
                MethodRecorder.i(17567);
                if (!this.widgetMenu.isAttachedToParent()) {
                    MethodRecorder.o(17567);
                } else {
                    WidgetMenu widgetMenu2 = this.widgetMenu;
                    widgetMenu2.touchDownX += Math.abs(rawX);
                    widgetMenu2.touchDownY += Math.abs(rawY);
                    if (Math.hypot(widgetMenu2.touchDownX, widgetMenu2.touchDownY) > widgetMenu2.contentOffset) {
                        widgetMenu2.touchDownX = 0.0f;
                        widgetMenu2.touchDownY = 0.0f;
                        widgetMenu2.hide();
                    }
                    MethodRecorder.o(17567);
                }
            }
            // Stored before the decision below, because the drag-to-home start sends it to the
            // host.
            this.currentDragObject.shadowLocation = this.dragLayer.getShadowLocation();
            MethodRecorder.i(17936);
            boolean z = false;
            DragObject dragObject = this.currentDragObject;
            DropTarget dropTarget = dragObject.target;
            DragSource dragSource = dragObject.source;
            // Without a target or source the decision is skipped. The final callbacks below still
            // check for null themselves.
            if (dropTarget == null || dragSource == null) {
                MethodRecorder.o(17936);
            } else {
                OverlayDragSender dragSender = ((CardState) this.context).getDragSender();
                // With the overlay showing, the drag may leave for home or change target. With it
                // hidden, the host takes over the drag.
                if (((CardState) this.context).isShowing()) {
                    boolean z2;
                    MethodRecorder.i(17938);
                    // Going to home needs all of these: host support, an item allowed to go home,
                    // a compatible version, a left-to-right layout for the view, no placeholder
                    // card, a source that accepts drops, an unlocked layout, and a held touch at
                    // the edge.
                    if (!((CardState) this.context).supportsDragToHome()) {
                        MethodRecorder.o(17938);
                        z2 = false;
                    } else {
                        // Widget items carry their own canDragToHome flag. Stack items are always
                        // refused, and any other item type is allowed.
                        boolean itemAllowed = true;
                        if (dragObject.getItemInfo() instanceof AppWidgetItemInfo) {
                            if (!((AppWidgetItemInfo) dragObject.getItemInfo()).canDragToHome) {
                                itemAllowed = false;
                            }
                        } else if (dragObject.getItemInfo() instanceof StackItemInfo) {
                            itemAllowed = false;
                        }
                        if (!itemAllowed) {
                            MethodRecorder.o(17938);
                            z2 = false;
                        } else if (!WidgetCompat.canDragToHome(PAApplication.getInstance())) {
                            Logger2.debug("DragController", "version not compatible");
                            MethodRecorder.o(17938);
                            z2 = false;
                        } else {
                            View view = dragObject.getView();
                            if (view != null && com.bumptech.glide.AppExtensions.isLayoutRtl(view.getResources())) {
                                Logger2.info("DragController", "Drag to home not supported on rtl device");
                                MethodRecorder.o(17938);
                                z2 = false;
                            } else if (!(view instanceof WidgetCard) || !((WidgetCard) view).isPlaceHolder()) {
                                if (dragObject.source.acceptsDrop()) {
                                    MethodRecorder.i(5236);
                                    boolean layoutLocked;
                                    synchronized (SystemSettingsManager.screenCellsLock) {
                                        layoutLocked = SystemSettingsManager.screenCellsLocked;
                                    }
                                    MethodRecorder.o(5236);
                                    if (layoutLocked) {
                                        Logger2.info("DragController", "isLauncherLayoutLocked true");
                                        long currentTimeMillis = System.currentTimeMillis();
                                        // Throttles the toast. With lastLockWarningTime at 3000,
                                        // moves before 8000 log only, and a move at 8000 or later
                                        // shows the toast again.
                                        if (currentTimeMillis - this.lastLockWarningTime >= 5000) {
                                            androidx.camera.core.impl.utils.executor.i.x(R.string.picker_home_screen_lock_toast, ((CardState) this.context).getContext());
                                            this.lastLockWarningTime = currentTimeMillis;
                                        }
                                        MethodRecorder.o(17938);
                                        z2 = false;
                                    } else {
                                        MotionEvent currentEvent = dragObject.motionEvent;
                                        Logger2.debug("DragController", "shouldDragToHome mTouchEdgeTimeMillis = " + this.touchEdgeTimeMillis);
                                        Logger2.debug("DragController", "shouldDragToHome event.getRawX() = " + currentEvent.getRawX());
                                        // For example, with a screen width of 1080 and
                                        // edgeThreshold 120, a touch at x 1000 is 80 px from the
                                        // edge and counts. The hold must still last 600 ms before
                                        // this returns true.
                                        if (DeviceUtils2.getSystemScreenWidth() - currentEvent.getRawX() <= edgeThreshold && checkTouchEdgeTimeout()) {
                                            z2 = true;
                                        } else {
                                            z2 = false;
                                        }
                                        MethodRecorder.o(17938);
                                    }
                                } else {
                                    MethodRecorder.o(17938);
                                    z2 = false;
                                }
                            } else {
                                MethodRecorder.o(17938);
                                z2 = false;
                            }
                        }
                    }
                    if (z2) {
                        Logger2.debug("DragController", "shouldDragToHome");
                        // A home source hands back with sendDragPrepare(false). It ends the drag
                        // with a null object, so only the state is cleared and no source or
                        // listener callbacks run. Setting z then skips the rest of this move.
                        if (dragSource.isHomeTarget()) {
                            dragObject.droppedToHome = true;
                            dropTarget.onDragLeave(dragObject);
                            dragSender.sendDragPrepare(false);
                            endDragInternal(null);
                            z = true;
                            MethodRecorder.o(17936);
                        } else {
                            Logger2.info("DragController", "shouldDragToHome " + dragSource.getSourceId());
                            // A workspace source clears the controller and closes the overlay. The
                            // local dragObject is still retargeted below and receives the over
                            // callbacks, even though the controller no longer holds it.
                            if (dragSource.isWorkspaceSource()) {
                                dragObject.droppedToHome = true;
                                dropTarget.onDragLeave(dragObject);
                                clearDragState();
                                ((CardState) this.context).closeOverlay(1);
                            } else {
                                // Other sources wait for the host: switchingTarget freezes moves
                                // until an overlay callback or clearDragState clears it.
                                dropTarget.onDragLeave(dragObject);
                                this.switchingTarget = true;
                                dragSender.sendDragPrepare(true);
                            }
                            Logger2.info("DragController", "change drop target to Launcher");
                            // Retargets by hand to id 1, and passes the id of the target just left
                            // to the source.
                            int targetId = dropTarget.getTargetId();
                            dragObject.target = DropTarget.dropTargets.get(1);
                            dragObject.target.onDragEnter(dragObject);
                            dragSource.onDropCompleted(targetId, dragObject);
                            MethodRecorder.o(17936);
                        }
                    } else {
                        Logger2.info("DragController", "shouldDragToHome false");
                        // Without a move to home, a source with id -1 is pulled to the target with
                        // id -1, and a source with id 2 to target 2. Neither happens when the
                        // current target already has id -1.
                        if (dragSource.isDeleteTarget() && !dropTarget.isDeleteTarget()) {
                            Logger2.info("DragController", "change drop target to evrovan");
                            changeDropTarget(-1, dragObject);
                        }
                        if (dragSource.getSourceId() == 2 && !dropTarget.isDeleteTarget()) {
                            Logger2.info("DragController", "change drop target to rtk");
                            changeDropTarget(2, dragObject);
                        }
                        MethodRecorder.o(17936);
                    }
                } else if (dragSource.isHomeTarget() || dragSource.isWorkspaceSource()) {
                    MethodRecorder.o(17936);
                } else {
                    // The first hidden move stores the card preview in the item info and tells the
                    // host that the drag to home started. It then raises dragInProgress, and the
                    // compareAndSet leaves the flag set if it already was.
                    if (!this.dragToHomeStarted) {
                        Logger2.info("DragController", "dragToHomeStart");
                        this.dragToHomeStarted = true;
                        dragObject.getItemInfo().bitmap = ((WidgetCard) dragObject.getView()).getPreview();
                        MethodRecorder.i(10593);
                        dragSender.sendDragToHomeStart("assistant", dragObject.motionEvent, dragObject.getView(), dragObject.getItemInfo(), dragObject.shadowLocation);
                        dragSender.dragInProgress.compareAndSet(false, true);
                        MethodRecorder.o(10593);
                    } else {
                        // Every later hidden move makes sure the target is the one with id 1, then
                        // sends the host a prepare request for this event.
                        if (!dropTarget.isHomeTarget()) {
                            Logger2.info("DragController", "change drop target to Launcher");
                            changeDropTarget(1, dragObject);
                        }
                        CardAddCallback callback = new CardAddCallback(this, motionEvent, dragSource, dragObject, dragSender, 2);
                        Logger2.info("f", RecorderUtils.newRecordedBuilder(10596, "paDragToHome ").append(motionEvent.toString()).toString());
                        Bundle bundle = new Bundle();
                        // The bundle gets its own copy of the event, because the framework reuses
                        // the incoming MotionEvent after dispatch.
                        bundle.putParcelable("drag_event", MotionEvent.obtain(motionEvent));
                        dragSender.requestPrepare("dragging_with_result", bundle, callback);
                        MethodRecorder.o(10596);
                    }
                    MethodRecorder.o(17936);
                }
            }
            // z is true only when the home-source branch above has already ended the drag.
            if (z) {
                MethodRecorder.o(17935);
                return;
            }
            if (this.widgetMenu != null && !this.widgetMenu.isAttachedToParent()) {
                MethodRecorder.i(17556);
                View shadowView = this.dragLayer.shadowView;
                if (shadowView != null) {
                    shadowView.sendAccessibilityEvent(128);
                }
                MethodRecorder.o(17556);
            }
            // The source's onInterceptDrag result is ignored here; then the target gets onDragOver
            // with the updated object.
            if (dragObject.source != null) {
                dragObject.source.onInterceptDrag(dragObject);
            }
            if (dragObject.target != null) {
                dragObject.target.onDragOver(dragObject);
                Logger2.debug("DragController", "onDragOver " + Arrays.toString(dragObject.coordinates));
            }
            MethodRecorder.o(17935);
        }
    }

    /**
     * Ends the current drag on release or cancel. Only sources with id -1 animate the shadow into
     * the target's bounds; every other source ends at once through endDragInternal.
     */
    public final void animateDragEnd() {
        MethodRecorder.i(17942);
        DragObject dragObject = this.currentDragObject;
        if (dragObject == null || dragObject.target == null || dragObject.source == null) {
            MethodRecorder.o(17942);
            return;
        }
        View view = dragObject.getView();
        if (view instanceof AnimatedWidgetCard) {
            ((AnimatedWidgetCard) view).setSkipNextAutoLayoutAnimation(true);
        }
        // Undoes the touch block that startDrag sets for a drag from a home source onto a delete
        // target.
        if (dragObject.source.isHomeTarget() && dragObject.target.isDeleteTarget()) {
            Logger2.info("DragController", "Overlay is touchable");
            ((CardState) this.context).updateTouchable(true);
        }
        if (!dragObject.source.isDeleteTarget()) {
            endDragInternal(dragObject);
            MethodRecorder.o(17942);
            return;
        }
        DragLayer dragLayer2 = this.dragLayer;
        dragObject.shadowLocation = dragLayer2.getShadowLocation();
        AnimConfig config = new AnimConfig();
        config.setFromSpeed(this.flingSpeed);
        config.addListeners(new PickerTransitionListener(4, this, dragObject));
        Rect dragBounds = dragObject.target.getDragBounds(dragObject);
        MethodRecorder.i(17560);
        // A zero-width rectangle, which is what DropTarget.getDragBounds returns by default,
        // completes the drag without moving the shadow.
        if (dragBounds.width() == 0) {
            DragLayer.completeDrag(config);
            MethodRecorder.o(17560);
        } else {
            int[] iArr = new int[2];
            AppCompatImageView appCompatImageView = dragLayer2.shadowView;
            appCompatImageView.getLocationOnScreen(iArr);
            // The offsets are the target's corner minus the shadow's position on screen. For
            // example, bounds at (200, 500) and a shadow at (150, 520) give 50 and -20, which are
            // added to the current translation. Zero for both means there is nothing to animate.
            int i = dragBounds.left - iArr[0];
            int i2 = dragBounds.top - iArr[1];
            Logger2.info("DragLayer", "offsetX = " + i);
            Logger2.info("DragLayer", "offsetY = " + i2);
            if (i == 0 && i2 == 0) {
                DragLayer.completeDrag(config);
                MethodRecorder.o(17560);
            } else {
                // Slides the shadow by those offsets and returns its scale to 1. The config
                // carries the fling speed and the PickerTransitionListener built with this
                // controller and drag.
                Folme.useAt(appCompatImageView).state().setup("endDrag").add(ViewProperty.TRANSLATION_X, appCompatImageView.getTranslationX() + i).add(ViewProperty.TRANSLATION_Y, appCompatImageView.getTranslationY() + i2).add(ViewProperty.SCALE_X, 1.0f).add(ViewProperty.SCALE_Y, 1.0f).to("endDrag", config).addListener(new MultiStateTransitionListener(dragLayer2, 2));
                MethodRecorder.o(17560);
            }
        }
        MethodRecorder.o(17942);
    }

    /**
     * Clears the drag state, then sends the end callbacks for dragObject. A null dragObject, as
     * from the home hand-over in onDragMove, only clears the state.
     */
    public final void endDragInternal(DragObject dragObject) {
        MethodRecorder.i(17948);
        Logger2.debug("DragController", "endDragInternal");
        // Read before clearDragState, which resets dragToHomeStarted. A drag counts as successful
        // only if no drag-to-home was started.
        boolean z = !this.dragToHomeStarted;
        clearDragState();
        if (dragObject == null) {
            MethodRecorder.o(17948);
            return;
        }
        dragObject.success = z;
        // The source and the listener learn of the end before the target gets onDragLeave and
        // onDragExit.
        dragObject.source.onDragEnd(dragObject);
        if (this.dragListener != null) {
            this.dragListener.onDragEnd(dragObject);
        }
        Logger2.info("DragController", "endDrag " + dragObject.target.getClass().getCanonicalName());
        dragObject.target.onDragLeave(dragObject);
        dragObject.target.onDragExit(dragObject);
        View view = dragObject.getView();
        if (view instanceof BaseWidgetCardView) {
            BaseWidgetCardView baseWidgetCardView = (BaseWidgetCardView) view;
            baseWidgetCardView.setDragging(false);
            // The card stops being marked as dragging. If a widget menu exists but is detached, a
            // DispatchRunnable is posted on the card 100 ms later.
            if (this.widgetMenu != null && !this.widgetMenu.isAttachedToParent()) {
                baseWidgetCardView.postDelayed(new DispatchRunnable(baseWidgetCardView, 7), 100);
            }
        }
        MethodRecorder.o(17948);
    }

    public final DragObject getCurrentDragObject() {
        MethodRecorder.i(17941);
        DragObject dragObject = this.currentDragObject;
        MethodRecorder.o(17941);
        return dragObject;
    }

    /**
     * Returns true to consume each event of an active drag. It returns false when no drag exists,
     * and when an unexpected action ends the drag.
     */
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        MethodRecorder.i(17930);
        int action = motionEvent.getAction();
        // The touch-down point is recorded even with no drag yet. A drag started without its own
        // event then measures its first step from here.
        if (action == 0) {
            this.lastRawX = motionEvent.getRawX();
            this.lastRawY = motionEvent.getRawY();
        }
        if (this.currentDragObject == null) {
            Logger2.debug("DragController", "onIntercept mCurrentDragObject is null");
            MethodRecorder.o(17930);
            return false;
        }
        // Masking with 255 compares pointer-indexed actions by type: up (1) and cancel (3) end the
        // drag, move is 2, pointer-down is 5 and pointer-up is 6. The cases that follow use target
        // without a null check.
        switch (action & 255) {
            case 1:
            case 3:
                animateDragEnd();
                MethodRecorder.o(17930);
                return true;
            case 2:
                // With activePointerId at -1, findPointerIndex returns -1, so single-finger moves
                // reach onDragMove. When the extra finger sits at index 1, the move goes to the
                // target and the shadow stays still.
                if (motionEvent.findPointerIndex(this.activePointerId) == 1) {
                    this.currentDragObject.target.onDragTouchEvent(motionEvent);
                } else {
                    onDragMove(motionEvent);
                }
                MethodRecorder.o(17930);
                return true;
            case 5:
                this.activePointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
                this.currentDragObject.target.onDragTouchEvent(motionEvent);
                MethodRecorder.o(17930);
                return true;
            case 6:
                this.activePointerId = -1;
                this.currentDragObject.target.onDragTouchEvent(motionEvent);
                MethodRecorder.o(17930);
                return true;
            // Any other action, including a new touch-down during a drag, ends the drag and is not
            // consumed.
            default:
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("DragController", "onIntercept " + motionEvent);
                }
                animateDragEnd();
                MethodRecorder.o(17930);
                return false;
        }
    }

    /**
     * Begins a drag: it stores the drag, attaches the layer, creates the shadow and then tells the
     * source and the target.
     */
    public final void startDrag(DragObject dragObject, DeviceInfoImageListener provideUtils) {
        MethodRecorder.i(17933);
        // A home source dropping onto a delete target makes the overlay stop taking touches until
        // animateDragEnd restores them.
        if (dragObject.source.isHomeTarget() && dragObject.target.isDeleteTarget()) {
            Logger2.info("DragController", "Overlay is bot touchable");
            ((CardState) this.context).updateTouchable(false);
        }
        dragObject.dragInfo = this.dragInfo;
        // Runs first, so that currentDragObject is set and the drag layer is attached to the root
        // view before its shadow starts.
        startDragInternal(dragObject);
        DragLayer dragLayer2 = this.dragLayer;
        MethodRecorder.i(17554);
        dragLayer2.dragInfo = provideUtils;
        AppCompatImageView shadowView = dragLayer2.startDrag(false, 0.0f);
        // The shadow now stands where the dragged view was: the start of the move that shadowLocation tracks.
        dragObject.originLocation = dragLayer2.getShadowLocation();
        MethodRecorder.o(17554);
        MethodRecorder.i(17959);
        // From here on, getView returns the shadow image view rather than the card that was picked
        // up.
        dragObject.view = shadowView;
        MethodRecorder.o(17959);
        // The source hears onDragStart before the target gets onDragEnter.
        // dragListener.onDragStart is not called here.
        dragObject.source.onDragStart(dragObject);
        dragObject.target.onDragEnter(dragObject);
        MethodRecorder.o(17933);
    }

    /**
     * Makes dragObject current, seeds the move baseline, attaches the drag layer and marks the
     * card as dragging.
     */
    public final void startDragInternal(DragObject dragObject) {
        MethodRecorder.i(17934);
        this.currentDragObject = dragObject;
        MotionEvent motionEvent = dragObject.motionEvent;
        // Without an event of its own, the drag keeps the baseline from the last touch-down.
        if (motionEvent != null) {
            Logger2.debug("DragController", "startDragInternal " + motionEvent.toString());
            this.lastRawX = motionEvent.getRawX();
            this.lastRawY = motionEvent.getRawY();
            Logger2.debug("DragController", "startDragInternal " + Arrays.toString(new float[]{this.lastRawX, this.lastRawY}));
        }
        View screenView = ((CardState) this.context).getRootView();
        DragLayer dragLayer2 = this.dragLayer;
        // The layer is added only when it has no parent, so repeated starts never add it twice. If
        // the root is not a ViewGroup, the layer stays detached.
        if (dragLayer2.getParent() == null && (screenView instanceof ViewGroup)) {
            ((ViewGroup) screenView).addView(dragLayer2);
        }
        View view = dragObject.getView();
        // Cards are flagged as dragging until endDragInternal clears the flag.
        if (view instanceof BaseWidgetCardView) {
            ((BaseWidgetCardView) view).setDragging(true);
            view.sendAccessibilityEvent(128);
        }
        MethodRecorder.o(17934);
    }
}
