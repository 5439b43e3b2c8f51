/*
 * Drives a picker wheel on a given looper. A what=1 message polls the scroller every 32 ms while
 * it moves. Once it stops, any offset left from an item boundary is animated away and a what=2
 * message with the previous and new item index is queued on responseHandler or scrollHandler,
 * depending on useResponseHandler. A what=2 message passes those indices and the original obj to
 * NumberPickerView.handlePickedIndexChange.
 */
package com.mi.globalminusscreen.service.health.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class PickerMessageHandler extends Handler {
    public final NumberPickerView picker;

    public PickerMessageHandler(NumberPickerView picker, Looper looper) {
        super(looper);
        this.picker = picker;
    }

    @Override
    public final void handleMessage(Message msg) {
        MethodRecorder.i(11915);
        switch (msg.what) {
            // arg1 is the previously picked index and arg2 the index reached after the snap.
            case 2:
                NumberPickerView.handlePickedIndexChange(this.picker, msg.arg1, msg.arg2, msg.obj);
                break;

            case 1:
                // Keep polling while the scroller runs, then snap to the nearest item
                if (!this.picker.scroller.isFinished()) {
                    // Idle state 0 switches to scrolling state 1 the first time movement is seen.
                    if (this.picker.scrollState == 0) {
                        this.picker.updateScrollState(1);
                    }
                    this.picker.scrollHandler.sendMessageDelayed(NumberPickerView.buildMessage(1, 0, 0, msg.obj), 32L);
                } else {
                    int duration = 0;
                    if (this.picker.itemOffsetY != 0) {
                        if (this.picker.scrollState == 0) {
                            this.picker.updateScrollState(1);
                        }
                        int targetY;
                        // Past half an item upward the wheel snaps forward to the next item,
                        // otherwise back. With itemHeight 100 and itemOffsetY -70, the distance is
                        // 30 and duration 90, so the scroll runs 270 ms and the index message
                        // fires after 180 ms. With offset -20 it scrolls back -20 over 180 ms and
                        // fires after 120 ms.
                        if (this.picker.itemOffsetY < -this.picker.itemHeight / 2) {
                            targetY = this.picker.itemHeight + this.picker.itemOffsetY;
                            duration = (int) (((float) targetY * 300.0F) / (float) this.picker.itemHeight);
                            this.picker.scroller.startScroll(0, this.picker.globalY, 0, targetY, duration * 3);
                            // targetY is reused here to hold the item index at the snapped
                            // position.
                            targetY = this.picker.indexAtGlobalY(this.picker.globalY + this.picker.itemHeight + this.picker.itemOffsetY);
                        } else {
                            duration = (int) ((float) (-this.picker.itemOffsetY) * 300.0F / (float) this.picker.itemHeight);
                            this.picker.scroller.startScroll(0, this.picker.globalY, 0, this.picker.itemOffsetY, duration * 3);
                            targetY = this.picker.indexAtGlobalY(this.picker.globalY + this.picker.itemOffsetY);
                        }
                        this.picker.postInvalidate();
                        if (this.picker.useResponseHandler) {
                            this.picker.responseHandler.sendMessageDelayed(NumberPickerView.buildMessage(2, this.picker.prevPickedIndex, targetY, msg.obj), duration * 2);
                            break;
                        } else {
                            this.picker.scrollHandler.sendMessageDelayed(NumberPickerView.buildMessage(2, this.picker.prevPickedIndex, targetY, msg.obj), duration * 2);
                            break;
                        }
                    } else {
                        // Already aligned: the wheel goes idle and the index message goes out with
                        // zero delay, since duration stays 0.
                        this.picker.updateScrollState(0);
                        int selectedItem = this.picker.indexAtGlobalY(this.picker.globalY);
                        if (this.picker.useResponseHandler) {
                            this.picker.responseHandler.sendMessageDelayed(NumberPickerView.buildMessage(2, this.picker.prevPickedIndex, selectedItem, msg.obj), duration * 2);
                            break;
                        } else {
                            this.picker.scrollHandler.sendMessageDelayed(NumberPickerView.buildMessage(2, this.picker.prevPickedIndex, selectedItem, msg.obj), duration * 2);
                            break;
                        }
                    }
                }
                break;
        }
        MethodRecorder.o(11915);
    }
}
