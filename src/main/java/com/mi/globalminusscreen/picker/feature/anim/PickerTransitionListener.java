/*
 * One TransitionListener class serves several unrelated animations, and the int type fixed at
 * construction decides how data and target are cast and which callbacks act. Type 0 starts picker
 * holder animations once isOverLine passes for the current animated value; on completion or cancel
 * it detaches from the list animation's cache and resets holders left at state 1. Types 1 to 3
 * forward a named integer update into a nested header layout. Type 4 ends a drag on completion,
 * and types 5 and 6 manage a popup's layout suppression, layer type and a completion action. Any
 * other type uses the TransitionListener defaults.
 */
package com.mi.globalminusscreen.picker.feature.anim;

import android.view.View;
import android.view.ViewGroup;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.drag.DragController;
import app.widget.drag.DragObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.util4.Logger2;

import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.nestedheader.widget.LegacyNestedHeaderLayout;
import miuix.nestedheader.widget.NestedHeaderLayout;

import picker.viewholder.PickerViewHolder;

/**
 * 过渡状态的监听器
 */
public final class PickerTransitionListener extends TransitionListener {
    /**
     * Selects the branch in every callback; the list constructor sets 0, and other values come
     * from the general constructor.
     */
    public final int type;
    /**
     * Payload whose type depends on type: the holder list for 0, the property name for 1 to 3, a
     * DragObject for 4, the View for 5, and the e_2 action run on completion for 6.
     */
    public final Object data;
    /**
     * Object acted on: PickerListAnimation for 0, the header layout (or a c_2 holding one) for 1
     * to 3, DragController for 4, and h_2 for 5 and 6.
     */
    public final Object target;
    
    /**
     * Type 0 constructor; the list is kept by reference, so changes the caller makes to it later
     * are seen by later updates and resets.
     */
    public PickerTransitionListener(List list, PickerListAnimation pickerListAnimation) {
        this.type = 0;
        this.data = list;
        this.target = pickerListAnimation;
    }
    
    /**
     * Sets holders still at state 1 back to 0, but only when restoreItem reports success.
     * Other states, null entries and a null or empty list are left untouched.
     */
    public void clearAppearingState() {
        MethodRecorder.i(8157);
        List list = (List) this.data;
        if (list != null && !list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                PickerViewHolder pickerViewHolder = (PickerViewHolder) it.next();
                // The state check comes before restoreItem, so holders at 0 or 2 are never passed
                // to it; for example, states [1, 2, null] give at most one reset, to the first
                // holder.
                if (pickerViewHolder != null && pickerViewHolder.state == 1 && PickerItemAnimHelper.restoreItem(pickerViewHolder)) {
                    pickerViewHolder.state = 0;
                }
            }
            MethodRecorder.o(8157);
            return;
        }
        MethodRecorder.o(8157);
    }
    
    @Override
    public void onBegin(Object obj) {
        switch (this.type) {
            // Before the popup animation runs, layout on l is suppressed when it is a ViewGroup
            // and the data view gets a hardware layer (layer type 2); super is not called for this
            // type.
            case 5:
                View view = ((miuix.popupwidget.widget.h_2) this.target).l;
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
    public void onCancel(Object obj) {
        Object obj2 = this.target;
        switch (this.type) {
            // The listener is removed from the cache values first so the cache no longer holds it,
            // then state 1 holders are reset, then the cancel is logged.
            case 0:
                MethodRecorder.i(8156);
                super.onCancel(obj);
                ((PickerListAnimation) obj2).transitionCache.getValue().values().remove(this);
                clearAppearingState();
                org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.v0();
                MethodRecorder.i(8149);
                Logger2.info("PickerListAnimation.".concat("h"), "scanningLineAnim # onCancel");
                MethodRecorder.o(8149);
                MethodRecorder.o(8156);
                return;
            // Cancel lifts the layout suppression, drops the hardware layer and clears q.
            case 5:
                View view = ((miuix.popupwidget.widget.h_2) obj2).l;
                if (view instanceof ViewGroup) {
                    ((ViewGroup) view).suppressLayout(false);
                }
                ((View) this.data).setLayerType(0, null);
                ((miuix.popupwidget.widget.h_2) obj2).q = false;
                return;
            // Types 4 and 6 land here, so a cancelled drag is not ended through endDragInternal
            // and the e_2 action is not run on cancel.
            default:
                super.onCancel(obj);
                return;
        }
    }
    
    @Override
    public void onComplete(Object obj) {
        Object obj2 = this.data;
        Object obj3 = this.target;
        switch (this.type) {
            // Same detach and reset as cancel but without the log line; super runs first in both.
            case 0:
                MethodRecorder.i(8155);
                super.onComplete(obj);
                ((PickerListAnimation) obj3).transitionCache.getValue().values().remove(this);
                clearAppearingState();
                MethodRecorder.o(8155);
                return;
            // The drag is finished through endDragInternal only when its animation completes.
            case 4:
                MethodRecorder.i(17982);
                super.onComplete(obj);
                ((DragController) obj3).endDragInternal((DragObject) obj2);
                MethodRecorder.o(17982);
                return;
            // Same restore as cancel: suppression lifted, layer type back to 0 and q cleared,
            // again without calling super.
            case 5:
                miuix.popupwidget.widget.h_2 popupSizeState = (miuix.popupwidget.widget.h_2) obj3;
                View view = popupSizeState.l;
                if (view instanceof ViewGroup) {
                    ((ViewGroup) view).suppressLayout(false);
                }
                ((View) obj2).setLayerType(0, null);
                popupSizeState.q = false;
                return;
            // Runs the e_2 action first, then unregisters this listener from h so later
            // completions there no longer reach it; super is not called.
            case 6:
                ((miuix.popupwidget.widget.e_2) obj2).run();
                ((miuix.popupwidget.widget.h_2) obj3).h.removeListeners(this);
                return;
            default:
                super.onComplete(obj);
                return;
        }
    }
    
    @Override
    public void onUpdate(Object tag, Collection collection) {
        Object target = this.target;
        Object data = this.data;
        switch (this.type) {
            case 0:
                MethodRecorder.i(8153);
                MethodRecorder.i(8154);
                // -1 means no value; it stays when collection is null or its first UpdateInfo is
                // null, and then no holder is examined.
                int iIntValue = -1;
                if (collection != null) {
                    Iterator it = collection.iterator();
                    // Only the first UpdateInfo is read; any further entries in the collection are
                    // ignored.
                    if (it != null) {
                        UpdateInfo updateInfo = (UpdateInfo) it.next();
                        if (updateInfo != null) {
                            iIntValue = updateInfo.getIntValue();
                        }
                    }
                }
                MethodRecorder.o(8154);
                if (iIntValue >= 0) {
                    // For each holder over the line and allowed to appear, a started animation
                    // sets state to 2 and records lastAnimPosition. A failed start leaves
                    // both unchanged.
                    for (PickerViewHolder pickerViewHolder : (List<PickerViewHolder>) data) {
                        final PickerListAnimation pickerListAnimation = (PickerListAnimation) target;
                        boolean overLine = PickerListAnimation.isOverLine(pickerListAnimation, pickerViewHolder, iIntValue);
                        boolean canAppear = PickerListAnimation.canStartAppear(pickerListAnimation, pickerViewHolder);
                        int i10 = pickerViewHolder.position;
                        org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.v0();
                        String str = "position: " + i10 + ", isOverLine: " + overLine + ", animationState: " + pickerViewHolder.state + ", holder: " + pickerViewHolder;
                        MethodRecorder.i(8149);
                        if (str != null) {
                            Logger2.info("PickerListAnimation.".concat("h"), str);
                        }
                        MethodRecorder.o(8149);
                        // Example: with value 300, a holder for which isOverLine(300) and
                        // canStartAppear both pass calls startAnim with tag "init"; if that
                        // succeeds for position 4, state becomes 2 and lastAnimPosition becomes 4.
                        if (overLine && canAppear) {
                            if (PickerListAnimation.startAnim(pickerListAnimation, "init", pickerViewHolder)) {
                                org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.v0();
                                // This log runs before the assignment below, so it shows the
                                // previously started holder's position, or the earlier value for
                                // the first one.
                                String str2 = "startAppearAnim -> position: " + i10 + ", lastAnimPosition: " + pickerListAnimation.lastAnimPosition;
                                MethodRecorder.i(8149);
                                if (str2 != null) {
                                    Logger2.info("PickerListAnimation.".concat("h"), str2);
                                }
                                MethodRecorder.o(8149);
                                pickerViewHolder.state = 2;
                                pickerListAnimation.lastAnimPosition = pickerViewHolder.position;
                            }
                        }
                    }
                    MethodRecorder.o(8153);
                    return;
                }
                MethodRecorder.o(8153);
                return;
            // The update named by data is applied only while m0 is false, r0 equals that same name
            // and getAcceptedNestedFlingInConsumedProgress is false; otherwise the value is
            // dropped.
            case 1:
                String str3 = (String) data;
                UpdateInfo updateInfoFindByName = UpdateInfo.findByName(collection, str3);
                if (updateInfoFindByName != null) {
                    LegacyNestedHeaderLayout legacyNestedHeaderLayout = (LegacyNestedHeaderLayout) target;
                    if (!legacyNestedHeaderLayout.m0 && legacyNestedHeaderLayout.r0.equals(str3) && !legacyNestedHeaderLayout.getAcceptedNestedFlingInConsumedProgress()) {
                        legacyNestedHeaderLayout.m(updateInfoFindByName.getIntValue());
                        return;
                    }
                    return;
                }
                return;
            // Same gate as type 1, but on the NestedHeaderLayout in c_2's field a, using A0 and
            // I0; when it passes, x is written first, so q and the argument to d both come from
            // getScrollingProgress read after that write.
            case 2:
                String str4 = (String) data;
                UpdateInfo updateInfoFindByName2 = UpdateInfo.findByName(collection, str4);
                if (updateInfoFindByName2 != null) {
                    miuix.nestedheader.widget.c_2 c_2Var = (miuix.nestedheader.widget.c_2) target;
                    NestedHeaderLayout nestedHeaderLayout = c_2Var.a;
                    if (!nestedHeaderLayout.A0 && nestedHeaderLayout.I0.equals(str4) && !nestedHeaderLayout.getAcceptedNestedFlingInConsumedProgress()) {
                        NestedHeaderLayout nestedHeaderLayout2 = c_2Var.a;
                        nestedHeaderLayout2.x = updateInfoFindByName2.getIntValue();
                        nestedHeaderLayout2.q = nestedHeaderLayout2.getScrollingProgress();
                        nestedHeaderLayout2.d(nestedHeaderLayout2.getScrollingProgress());
                        return;
                    }
                    return;
                }
                return;
            // Same gate as type 2 on a NestedHeaderLayout held directly, passing the value to n
            // instead of writing x.
            case 3:
                String str5 = (String) data;
                UpdateInfo updateInfoFindByName3 = UpdateInfo.findByName(collection, str5);
                if (updateInfoFindByName3 != null) {
                    NestedHeaderLayout nestedHeaderLayout3 = (NestedHeaderLayout) target;
                    if (!nestedHeaderLayout3.A0 && nestedHeaderLayout3.I0.equals(str5) && !nestedHeaderLayout3.getAcceptedNestedFlingInConsumedProgress()) {
                        nestedHeaderLayout3.n(updateInfoFindByName3.getIntValue());
                        return;
                    }
                    return;
                }
                return;
            // Types 4, 5, 6 and unknown types have no update handling of their own and use the
            // default.
            default:
                super.onUpdate(tag, collection);
                return;
        }
    }
    
    /**
     * General constructor; its order is target then data, the reverse of the type 0 constructor's
     * list-then-animation order.
     */
    public PickerTransitionListener(int i10, Object obj, Object obj2) {
        this.type = i10;
        this.target = obj;
        this.data = obj2;
    }
}
