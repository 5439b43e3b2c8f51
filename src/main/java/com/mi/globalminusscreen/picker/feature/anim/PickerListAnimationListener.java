/*
 * One TransitionListener class serves several unrelated animations, branching in each callback on
 * the type fixed at construction and casting target and data to match. Type 0 drives the picker
 * list's scanning line: each update reads the line's int value and moves qualifying holders to
 * state 2, and cancel or completion detaches from scanningLineAnim and resets holders still at
 * state 1. Type 1 freezes layout and uses a hardware layer while it runs. Type 2 runs its data on
 * completion. Types 3 to 5 push a named int value into a nested header. Type 6 reports completion
 * to a ContentDelegate.
 */
package com.mi.globalminusscreen.picker.feature.anim;

import android.view.View;
import android.view.ViewGroup;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.drag.ContentDelegate;
import app.drag.ContentInfo2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import logging.LogHelper;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.nestedheader.widget.LegacyNestedHeaderLayout;
import miuix.nestedheader.widget.NestedHeaderLayout;
import miuix.popupwidget.widget.j_2;

import util.AppLog;

import picker.holder.PickerBaseViewHolder;

public final class PickerListAnimationListener extends TransitionListener {
    /**
     * The object the callbacks act on; its class depends on type, for example PickerListAnimation
     * for 0 and ContentDelegate for 6.
     */
    public final Object target;
    // Selects which kind of animation this listener serves; target and data are typed accordingly.
    public final int type;
    /**
     * The payload for each type: the holder list for 0, the layered View for 1, the object run on
     * completion for 2, the UpdateInfo name for 3 to 5, and a ContentInfo2 for 6.
     */
    public final Object data;

    /**
     * Target and data must be of the classes that the chosen type casts them to, or the first
     * callback that uses them throws ClassCastException.
     */
    public PickerListAnimationListener(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    /**
     * Shortcut for type 0 that pairs the holders to reveal with the PickerListAnimation whose
     * scanning line drives them.
     */
    public PickerListAnimationListener(List list, PickerListAnimation animation) {
        this.type = 0;
        this.data = list;
        this.target = animation;
    }

    /**
     * Only holders still at state 1 go back to 0; holders that onUpdate moved to state 2 keep that
     * state, and null or invalid holders are skipped. A null or empty list does nothing.
     */
    public void resetAnimationStates() {
        MethodRecorder.i(5958);
        List list = (List) this.data;
        if (list == null || list.isEmpty()) {
            MethodRecorder.o(5958);
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            PickerBaseViewHolder pickerBaseViewHolder = (PickerBaseViewHolder) it.next();
            if (pickerBaseViewHolder != null && pickerBaseViewHolder.animationState == 1 && AnimUtils.isHolderValid(pickerBaseViewHolder)) {
                pickerBaseViewHolder.animationState = 0;
            }
        }
        MethodRecorder.o(5958);
    }

    @Override
    public final void onBegin(Object obj) {
        // Only type 1 overrides the start; every other type, including 0, runs just the base
        // onBegin.
        switch (this.type) {
            case 1:
                // Suppresses layout on the target's view if it is a ViewGroup and gives the data
                // view a hardware layer (2 is LAYER_TYPE_HARDWARE); both cancel and completion
                // undo this.
                View view = ((j_2) this.target).l;
                if (view instanceof ViewGroup) {
                    ((ViewGroup) view).suppressLayout(true);
                }
                ((View) this.data).setLayerType(2, null);
                return;
            default:
                super.onBegin(obj);
                return;
        }
    }

    @Override
    public final void onCancel(Object obj) {
        switch (this.type) {
            // Removes itself from scanningLineAnim before resetting, so that animation no longer
            // calls back here, then logs the cancellation.
            case 0:
                MethodRecorder.i(5957);
                super.onCancel(obj);
                ((PickerListAnimation) this.target).scanningLineAnim.removeListener(this);
                resetAnimationStates();
                LogHelper.prepare();
                MethodRecorder.i(5926);
                AppLog.logInfo("PickerListAnimation.".concat("h"), "scanningLineAnim # onCancel");
                MethodRecorder.o(5926);
                MethodRecorder.o(5957);
                return;
            case 1:
                // Undoes the onBegin setup, as completion does: layout resumes and the layer type
                // returns to 0 (LAYER_TYPE_NONE), so a cancelled run does not leave the view
                // frozen.
                View view = ((j_2) this.target).l;
                if (view instanceof ViewGroup) {
                    ((ViewGroup) view).suppressLayout(false);
                }
                ((View) this.data).setLayerType(0, null);
                return;
            default:
                super.onCancel(obj);
                return;
        }
    }

    @Override
    public final void onComplete(Object obj) {
        switch (this.type) {
            case 0:
                MethodRecorder.i(5956);
                super.onComplete(obj);
                ((PickerListAnimation) this.target).scanningLineAnim.removeListener(this);
                resetAnimationStates();
                MethodRecorder.o(5956);
                return;
            case 1:
                View view = ((j_2) this.target).l;
                if (view instanceof ViewGroup) {
                    ((ViewGroup) view).suppressLayout(false);
                }
                ((View) this.data).setLayerType(0, null);
                return;
            // Runs the data object once the animation ends, then removes this listener through the
            // target so that a later run does not invoke it again.
            case 2:
                ((miuix.popupwidget.widget.f_2) this.data).run();
                ((j_2) this.target).h.removeListeners(this);
                return;
            // Passes the ContentInfo2 payload to the delegate after the base completion handling.
            case 6:
                MethodRecorder.i(15036);
                super.onComplete(obj);
                ((ContentDelegate) this.target).onAnimationEnd((ContentInfo2) this.data);
                MethodRecorder.o(15036);
                return;
            default:
                super.onComplete(obj);
                return;
        }
    }

    @Override
    public final void onUpdate(Object obj, Collection collection) {
        int i;
        switch (this.type) {
            // Reads the line value from the first UpdateInfo; a null collection or a null first
            // entry yields -1, and any negative value drops the frame.
            case 0: {
                MethodRecorder.i(5954);
                MethodRecorder.i(5955);
                UpdateInfo info;
                if (collection == null) {
                    i = -1;
                } else {
                    Iterator it = collection.iterator();
                    if (it != null && (info = (UpdateInfo) it.next()) != null) {
                        i = info.getIntValue();
                    } else {
                        i = -1;
                    }
                }
                MethodRecorder.o(5955);
                if (i < 0) {
                    MethodRecorder.o(5954);
                    return;
                }
                // Every holder is checked and logged on every frame, including holders already at
                // state 2; canStartAppearAnim decides whether such a holder starts again.
                for (PickerBaseViewHolder pickerBaseViewHolder : (List<PickerBaseViewHolder>) this.data) {
                    PickerListAnimation animation = (PickerListAnimation) this.target;
                    boolean overLine = PickerListAnimation.isOverLine(animation, pickerBaseViewHolder, i);
                    boolean animatable = PickerListAnimation.isAnimatable(animation, pickerBaseViewHolder);
                    int position = pickerBaseViewHolder.position;
                    LogHelper.prepare();
                    StringBuilder sb = new StringBuilder("position: ");
                    sb.append(position);
                    sb.append(", isOverLine: ");
                    sb.append(overLine);
                    sb.append(", animationState: ");
                    sb.append(pickerBaseViewHolder.animationState);
                    sb.append(", holder: ");
                    sb.append(pickerBaseViewHolder);
                    String message = sb.toString();
                    MethodRecorder.i(5926);
                    if (message != null) {
                        AppLog.logInfo("PickerListAnimation.".concat("h"), message);
                    }
                    MethodRecorder.o(5926);
                    // A holder starts only when isOverLine for value i, isAnimatable and
                    // canStartAppearAnim all hold. For example, with i = 300 and a holder at
                    // position 5 passing all three, its state becomes 2 and lastAnimPosition
                    // becomes 5, so resetAnimationStates later leaves that holder alone.
                    if (overLine && animatable) {
                        if (PickerListAnimation.canStartAppearAnim(animation, "init", pickerBaseViewHolder)) {
                            LogHelper.prepare();
                            String appearMessage = "startAppearAnim -> position: " + position + ", lastAnimPosition: " + animation.lastAnimPosition;
                            MethodRecorder.i(5926);
                            if (appearMessage != null) {
                                AppLog.logInfo("PickerListAnimation.".concat("h"), appearMessage);
                            }
                            MethodRecorder.o(5926);
                            pickerBaseViewHolder.animationState = 2;
                            animation.lastAnimPosition = pickerBaseViewHolder.position;
                        }
                    }
                }
                MethodRecorder.o(5954);
                return;
            }
            // Passes the named int value to the legacy layout only when its flag is clear, its
            // stored name equals this listener's name and getAcceptedNestedFlingInConsumedProgress
            // is false. Otherwise, or when no UpdateInfo has that name, the frame is dropped.
            case 3: {
                String name = (String) this.data;
                UpdateInfo info = UpdateInfo.findByName(collection, name);
                if (info != null) {
                    LegacyNestedHeaderLayout legacyNestedHeaderLayout = (LegacyNestedHeaderLayout) this.target;
                    if (!legacyNestedHeaderLayout.m0 && legacyNestedHeaderLayout.r0.equals(name) && !legacyNestedHeaderLayout.getAcceptedNestedFlingInConsumedProgress()) {
                        legacyNestedHeaderLayout.m(info.getIntValue());
                        return;
                    }
                    return;
                }
                return;
            }
            // Applies the same guard as type 3 to the NestedHeaderLayout reached through the owner
            // target; when it passes, the code stores the value, rereads the scrolling progress
            // and hands that progress on.
            case 4: {
                String name = (String) this.data;
                UpdateInfo info = UpdateInfo.findByName(collection, name);
                if (info != null) {
                    miuix.nestedheader.widget.c_2 owner = (miuix.nestedheader.widget.c_2) this.target;
                    NestedHeaderLayout nestedHeaderLayout = owner.a;
                    if (!nestedHeaderLayout.A0 && nestedHeaderLayout.I0.equals(name) && !nestedHeaderLayout.getAcceptedNestedFlingInConsumedProgress()) {
                        int intValue = info.getIntValue();
                        NestedHeaderLayout layout = owner.a;
                        layout.x = intValue;
                        layout.q = layout.getScrollingProgress();
                        layout.d(layout.getScrollingProgress());
                        return;
                    }
                    return;
                }
                return;
            }
            // Applies the same guard to a NestedHeaderLayout given directly as target and passes
            // the value straight to it.
            case 5: {
                String name = (String) this.data;
                UpdateInfo info = UpdateInfo.findByName(collection, name);
                if (info != null) {
                    NestedHeaderLayout nestedHeaderLayout = (NestedHeaderLayout) this.target;
                    if (!nestedHeaderLayout.A0 && nestedHeaderLayout.I0.equals(name) && !nestedHeaderLayout.getAcceptedNestedFlingInConsumedProgress()) {
                        nestedHeaderLayout.n(info.getIntValue());
                        return;
                    }
                    return;
                }
                return;
            }
            // Types 1, 2 and 6 have no update handling here and keep the base behavior.
            default:
                super.onUpdate(obj, collection);
                return;
        }
    }
}
